#!/usr/bin/env bash
# build/net.sh: makes (once) what points the app's made-up hosts at the backend stand-in on this machine, in
# build/generated/: a self-signed certificate for those hosts (server.p12), the trust store the app's JVM uses
# (truststore.jks, -Djavax.net.ssl.trustStore) and the JVM hosts file (hosts, -Djdk.net.hosts.file), which maps them to
# 127.0.0.1, or to the loopback address in BACKEND_ADDRESS (so that runs side by side each have their own stand-in).
set -euo pipefail
cd "$(dirname "$0")"
HOSTS="api.shop.example api.mall.example backend.example api.app.example service.example mall-server.example
 api.service.example api.mall-app.example api.shop-app.example img.example m.mall.example merchant.shop-app.example"
G=generated
PW=changeit
mkdir -p $G
if [ ! -f $G/server.p12 ] || [ ! -f $G/truststore.jks ]; then
  rm -f $G/server.p12 $G/truststore.jks
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend-stand-in" \
    -ext "SAN=$SAN" -storetype PKCS12 -keystore $G/server.p12 -storepass $PW -keypass $PW -noprompt 2>/dev/null
  keytool -exportcert -alias backend -keystore $G/server.p12 -storepass $PW -rfc -file $G/server.pem 2>/dev/null
  keytool -importcert -alias backend -file $G/server.pem -keystore $G/truststore.jks -storetype JKS \
    -storepass $PW -noprompt 2>/dev/null
fi
# the hosts file replaces DNS for that JVM: every name it resolves must be here
{ echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "${BACKEND_ADDRESS:-127.0.0.1} $h"; done; } > $G/hosts
