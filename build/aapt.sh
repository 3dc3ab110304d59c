#!/usr/bin/env bash
# Unpacks the androidx/EventBus aars (classes into the build's classes, res for aapt) and runs aapt once
# over the app's and the aars' resources: R.java for every package, and the resource apk that Robolectric reads.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
gen=$out/generated-sources/aapt
mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools" "$out/aar"
res=(-S "$top/src/main/res")
pkgs=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# Test-only aars (androidx.test's monitor for Robolectric): classes for the tests alone.
for aar in "$out"/aars-test/*.aar; do
    name=$(basename "$aar")
    [ -f "$out/aars/$name" ] && continue
    unzip -q -o -d "$out/aar-test" "$aar" classes.jar
    unzip -q -o "$out/aar-test/classes.jar" -d "$out/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
EOT
