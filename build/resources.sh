#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied to target/aars: their classes go into
# target/classes, their res/ folders to aapt, which compiles them with the app's resources into
# target/resources.ap_ and writes R for the app and each library package.
set -euo pipefail
cd target
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=() packages=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    # unzip exits 11 for a jar that holds nothing but META-INF
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" --extra-packages "$extra" \
  -J generated-sources/r -F resources.ap_
# Robolectric finds the compiled resources through this file on the test class path.
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_custom_package=com.ralleno.enjoy.radiofm
PROPS
