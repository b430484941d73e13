#!/usr/bin/env bash
# Generates R (app, calendar view and each AAR's package) and the resource apk Robolectric loads,
# and puts each AAR's classes on the class path (the AARs are unpacked under target/aars by Maven).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=br.com.solsalix.calendarview
for a in $T/aars/*.aar; do
  d=$T/aars/$(basename "$a" .aar)/
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$OLDPWD/$a")
  case "$d" in */monitor/) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then (cd $out && jar xf "$OLDPWD/$j" && rm -rf META-INF); fi
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "$d"res)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" -A src/main/assets --extra-packages "$pkgs" -I $FW -F $T/resources.ap_
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$B/$T/resources.ap_
android_custom_package=com.brivodex.waterreminder
P
