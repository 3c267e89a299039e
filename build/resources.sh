#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root: unpacks the aars that
# maven-dependency-plugin copied, puts their classes where javac and the tests find them, makes R
# with Debian's aapt and tells Robolectric where the manifest and the resources are.
set -euo pipefail
T=target
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-libs" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

unpack_classes() { # aar folder, destination
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

res=()
packages=()
for aar in $(cd "$T/aars" && find . -name '*.aar' | sort); do
    dir="$T/aar-x/${aar%.aar}"
    mkdir -p "$dir"
    unzip -qo "$T/aars/$aar" -d "$dir"
    unpack_classes "$dir" "$T/classes"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in $(find "$T/test-aars" -name '*.aar'); do
    dir="$T/aar-x/test/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    unpack_classes "$dir" "$T/test-libs"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" \
    > "$T/test-classes/com/android/tools/test_config.properties"
