#!/bin/sh
# Unpacks the support AARs and makes R and the resource APK with Debian's aapt (no Android SDK).
set -e
T=$PWD/target S= P=
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case $a in */aar/test/*) c=$T/test-classes ;; *) c=$T/classes ;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$c"
  case $a in */aar/test/*) continue ;; esac
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --custom-package com.talvavel.glauncher --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res $S --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talvavel.glauncher
PROPS
