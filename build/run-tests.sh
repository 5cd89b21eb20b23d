#!/usr/bin/env bash
# The one test command: installs what a clean Debian machine lacks, makes the certificate and hosts file of the
# backend stand-in, then builds and runs the tests. Extra arguments go to Maven (e.g. -Dtest=SplashTest).
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v javac >/dev/null || need+=(openjdk-17-jdk-headless)
command -v mvn >/dev/null || need+=(maven)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends "${need[@]}"
fi
build/net.sh
mvn -B clean test "$@"   # clean: AAR classes are unzipped into target/classes; a dropped library would linger
