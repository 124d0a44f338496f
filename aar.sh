#!/usr/bin/env bash
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aars.
# 1. unzips each AAR, and its classes.jar (+ libs/*.jar) into target/classes, so javac, kotlinc
#    and the tests see the library classes;
# 2. runs aapt (v1) once over the app res + every library res (as overlays) against the API 29
#    framework: writes R.java for the app and for every library package whose code uses its R,
#    and packs target/resources.ap_ (the binary resources Robolectric loads).
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r" "$T/classes"   # no stale library classes after a version change
trap 'rm -rf "$T/aars"' EXIT   # copy-dependencies never removes an old version's AAR: start empty next time
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # what aapt v1 rejects in newer AARs: <id name=".."/> (-> <item type="id" ..>); a format on
    # a framework attribute (<attr name="android:.." format=".."/>); @id/x used before its @+id/x
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id |<item type="id" |g; s|</id>|</item>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g; s|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  [ -f "$d/classes.jar" ] || continue
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$j" -d "$T/classes"; done
  # an R class is needed for the AAR's package only if its code uses it
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$(unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\\$")" = 0 ] || pkgs+=("$p")
done
rm -f "$T/classes/module-info.class"
extra=$(printf '%s\n' com.module "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
