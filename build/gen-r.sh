#!/bin/bash
# Compiles the resources of every unpacked AAR (plus the app's manifest) with Debian's aapt:
#  - R.java for the app package and for every AAR's package (--extra-packages), non-final ids
#  - a resource package (resources.ap_) and com/android/tools/test_config.properties so that
#    Robolectric loads those resources (binary resources mode, its default).
# usage: gen-r.sh <aar-dir> <manifest> <gen-src-dir> <out-dir> <test-classes-dir>
set -euo pipefail
AARS=$1 MANIFEST=$2 GEN=$3 OUT=$4 TESTCLASSES=$5
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f $FRAMEWORK ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
STAGE=$OUT/aapt-res
rm -rf "$STAGE" "$GEN"; mkdir -p "$STAGE" "$GEN" "$TESTCLASSES/com/android/tools"
S=() PKGS=() A=()
APP=$(dirname "$MANIFEST")
# the app's own res/ first: the first match wins
[ -d "$APP/res" ] && S+=(-S "$APP/res")
[ -d "$APP/assets" ] && A+=(-A "$APP/assets")
for d in "$AARS"/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename "$d")
  cp -r "$d/res" "$STAGE/$n"
  S+=(-S "$STAGE/$n")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt (Android 10) predates two things newer AARs use:
#  - the <id name="x"/> shorthand in values files: write <item type="id" name="x"/>
#  - android:lStar (API 31), unknown to Debian's framework-res.apk: drop it
find "$STAGE" -path '*values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"[[:space:]]*/>##g' \
  -e 's#<item name="android:lStar">[^<]*</item>##g' {} +
find "$STAGE" -name '*.xml' -exec sed -i -E 's#[[:space:]]android:lStar="[^"]*"##g' {} +
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -I $FRAMEWORK "${S[@]}" ${A[@]+"${A[@]}"} --extra-packages "$EXTRA" \
  -J "$GEN" -F "$OUT/resources.ap_"
cat > "$TESTCLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(readlink -f "$MANIFEST")
android_resource_apk=$(readlink -f "$OUT/resources.ap_")
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
echo "gen-r.sh: R.java for ${#PKGS[@]} AAR packages + app, $(du -sh "$GEN" | cut -f1) of sources"
