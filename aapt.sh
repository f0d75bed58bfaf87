#!/bin/sh
# Run by the build (pom.xml) in the place of Android's tool chain: unpacks the AARs that Maven
# copied to target/aar onto the class path and makes R.java and the resource package with aapt.
set -e
cd target
mkdir -p classes test-classes/com/android/tools generated-sources/r
overlays= packages=
for a in aar/*.aar; do
  d=${a%.aar}
  mkdir -p $d && (cd $d && jar xf ../../$a)
  case $a in *androidx.test*) out=test-classes ;; *) out=classes ;; esac
  (cd $out && jar xf ../$d/classes.jar)
  if [ -d $d/res ]; then
    overlays="$overlays -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages ${packages#:} -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $overlays -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
# Robolectric reads the resources from here.
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=zalvaren.modpixelmon\n' \
  "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
