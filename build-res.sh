#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the
# class path and makes R (for the app and every AAR package) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  # aapt 1 refuses a format on android: attributes (constraintlayout) and typekit's
  # "font" attribute clashes with androidx.core's; typekit's code needs no resources
  [ -d "$d/res/values" ] && sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$d/res/values/values.xml"
  # nor the newer <id name=…/> form (lifecycle-runtime), nor API 31's android:lStar (core 1.9)
  [ -d "$d/res/values" ] && sed -i -e 's/<id name="\([^"]*\)"\/>/<item name="\1" type="id"\/>/g' \
    -e '/<attr name="android:lStar"\/>/d' "$d/res/values/values.xml"
  [ "${d##*/}" = typekit ] && rm -rf "$d/res"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
