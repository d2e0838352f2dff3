#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR to target/aar.
set -eu
T=$PWD/target S=(-S src/main/res) P=com.welrofen.photoeditor
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"; rm "$aar"   # next build copies the current set afresh
  [ -d "$d/res" ] && S+=(-S "$d/res")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")   # an R class only if its classes use one
  unzip -p "$d/classes.jar" | grep -qaF "${p//.//}/R\$" && P+=:$p
done
mkdir -p $T/generated-sources/r $T/assets $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J $T/generated-sources/r -F $T/resources.apk
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_merged_assets=$T/assets" \
  "android_resource_apk=$T/resources.apk" "android_custom_package=com.welrofen.photoeditor" \
  > $T/test-classes/com/android/tools/test_config.properties
