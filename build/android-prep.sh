#!/usr/bin/env bash
# Android resource step for the plain-Maven build (no Gradle, no Android SDK). Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin wrote the resolved AARs' paths to target/aars.txt:
#  1. unzips each AAR to target/aar-x/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#  2. runs Debian's aapt (API 29 framework-res) over the app's res, stubs/res and every AAR's res:
#     R.java for the app and for every library whose classes use their own R -> target/generated-sources/r,
#     compiled resources -> target/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties, as Gradle would, for Robolectric
# usage: android-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1
OUT=$2
APP_PKG=com.tellebex.aishoujiapp
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] && command -v unzip >/dev/null ||
  { echo "android-prep: needs 'apt-get install aapt android-framework-res unzip'" >&2; exit 1; }

GEN=$OUT/generated-sources/r
ASSETS=$OUT/merged-assets
X=$OUT/aar-x
rm -rf "$GEN" "$ASSETS" "$X" "$OUT/resources.ap_"
mkdir -p "$GEN" "$ASSETS" "$X" "$OUT/classes" "$OUT/test-classes/com/android/tools"
for a in "$BASE/src/main/assets" "$BASE/stubs/assets"; do [ -d "$a" ] && cp -r "$a/." "$ASSETS/"; done

RES_ARGS=(-S "$BASE/src/main/res")   # first -S wins on duplicates: app, stubs, then AARs in Maven's order
[ -d "$BASE/stubs/res" ] && RES_ARGS+=(-S "$BASE/stubs/res")
PKGS=()
IFS=: read -r -a AARS < "$OUT/aars.txt" || true
for f in "${AARS[@]}"; do
  aar=$X/$(basename "$f" .aar)
  mkdir -p "$aar" && unzip -qo "$f" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$OUT/classes"
  for j in "$aar"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$OUT/classes"; done
  [ -d "$aar/assets" ] && cp -r "$aar/assets/." "$ASSETS/"
  # the old support library is there for its classes only (BGABanner, the SmartRefresh kernel): its res repeat androidx's
  case $f in */com/android/support/* | */android/arch/*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt2-only syntax that aapt (v1) rejects, rewritten to the same meaning
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$aar/res")
  fi
  # R for this library's package only if its code uses it
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -f "$aar/classes.jar" ] &&
     [ "$(unzip -p "$aar/classes.jar" | grep -ac "${pkg//.//}/R\\\$" || true)" -gt 0 ]; then
    PKGS+=("$pkg")
  fi
done
# packages of stubs/ whose own code uses their R
[ -f "$BASE/stubs/r-packages.txt" ] && while read -r p; do [ -n "$p" ] && PKGS+=("$p"); done < "$BASE/stubs/r-packages.txt"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
EOP
echo "android-prep: ${#AARS[@]} AARs, $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG and ${#PKGS[@]} libraries"
