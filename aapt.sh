#!/bin/sh
# Unpacks the support libraries' AARs (their classes go to target/classes), makes R and the
# resource apk with aapt, and points Robolectric at that apk.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" target/classes target/test-classes/com/android/tools
res="" pkgs=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/app.ap_
echo "android_resource_apk=$(pwd)/target/app.ap_" > target/test-classes/com/android/tools/test_config.properties
