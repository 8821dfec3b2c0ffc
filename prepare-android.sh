#!/usr/bin/env bash
# Build step that Maven runs at generate-sources (see pom.xml). Maven puts no AAR on a class path,
# so this unpacks the classes of each AAR that copy-dependencies left in target/aars into
# target/classes (test-scope ones into target/test-classes), links the app's and the libraries'
# resources with Debian's aapt into R.java and target/resources.ap_, and tells Robolectric where
# that apk is.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
res=(-S src/main/res)
packages=()
for scope in compile test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    mkdir -p "$out"
    for aar in "$target/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ "$scope" = compile ] || continue
        [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
        # A library whose R.txt lists resources reads them through its own R class.
        [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    done
done
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
