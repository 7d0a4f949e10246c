#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes to target/aar-classes, test ones to
# target/aar-test-classes) and links the app's resources with theirs: aapt writes R.java for the
# app and for each AAR package, and target/resources.ap_ for Robolectric.
set -e
base=$1
target=$2
rm -rf "$target/aar-classes" "$target/aar-test-classes" "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-classes" "$target/aar-test-classes" "$target/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    out=$target/aar-classes
    [ $scope = test ] && out=$target/aar-test-classes
    for aar in "$target"/aar/$scope/*.aar; do
        [ -f "$aar" ] || continue
        [ $scope = test ] && [ -f "$target/aar/main/$(basename "$aar")" ] && continue
        d=$target/aar-unpacked/$(basename "$aar" .aar)
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ $scope = test ] && continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
# The manifest's custom permission makes aapt write a Manifest class in each package; the project
# has its own, and the libraries need none.
find "$target/generated-sources/r" -name Manifest.java -delete
