#!/usr/bin/env bash
# build/start.sh: build if needed, then open the app's launcher activity inside Robolectric, driven from stdin
# (tap <id|text|list#n>, long, type <id> <text>, back, swipe, drag down|up, pick <n> <value>, wait [s], shot <file.png>,
# allow, photo, push <json>, im <from> <text>, voice <from>, backend ..., quit: see README.md).
# E.g.: printf 'tap tv_tongyip\nquit\n' | build/start.sh
# The backend stand-in (stubs/backend) runs inside the same JVM; build/net.sh makes its certificate and hosts file.
# Env: MAVEN_REPO (local Maven repository if not Maven's default), START_JAVA_OPTS (extra JVM flags).
set -euo pipefail
P=$(cd "$(dirname "$0")/.." && pwd)
REPO=${MAVEN_REPO:+-Dmaven.repo.local=$MAVEN_REPO}   # Robolectric reads it too, to find android-all
CP=$P/target/start.classpath
"$P/build/net.sh"
if [ ! -s "$CP" ] || [ -n "$(find "$P/src" "$P/stubs" "$P/pom.xml" "$P/build" -path "$P/build/generated" -prune -o -newer "$CP" -print -quit)" ]; then
  # </dev/null: exec-maven-plugin (android-prep.sh) would otherwise swallow the commands piped to this script
  mvn -B -q -f "$P/pom.xml" $REPO test-compile dependency:build-classpath \
    -Dmdep.outputFile="$CP.tmp" </dev/null >&2
  tr : '\n' < "$CP.tmp" | grep -v '\.aar$' | paste -sd: - > "$CP"   # AARs: their classes are in target/classes
fi
N=$P/build/generated
# shellcheck disable=SC2086
exec java -Drobolectric.usePreinstrumentedJars=false $REPO ${START_JAVA_OPTS:-} \
  -Dbackend.keystore=$N/server.p12 -Djdk.net.hosts.file=$N/hosts -Djavax.net.ssl.trustStore=$N/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$P/target/test-classes:$P/target/classes:$(cat "$CP")" robodriver.AppDriver
