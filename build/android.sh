#!/bin/bash
# Android build step that Maven lacks: unpacks the AARs that maven-dependency-plugin copied to
# target/aars onto the class path, runs Debian's aapt over the app's and the AARs' resources to
# make R, and tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-x
RES=(-S src/main/res)
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip exits 11 when a jar has no META-INF to leave out
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# AARs only the tests use (Robolectric's androidx.test) go onto the test class path
for aar in $T/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  unzip -qq -o "$aar" classes.jar -d $T/aar-x/test && unzip -qq -o $T/aar-x/test/classes.jar -d $T/test-classes -x 'META-INF/*' || [ $? -eq 11 ]
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FRAMEWORK --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.privano
PROPS
