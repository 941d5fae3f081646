#!/bin/bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied, puts their classes on the class
# paths, and runs Debian's aapt once over the app's and every library's resources: it writes R for the
# app and each library, and the resources apk that Robolectric reads (test_config.properties).
# Arguments: project dir, build dir, framework-res.apk.
set -e
base="$1"; out="$2"; framework="$3"
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/r" \
    "$out/generated-test-resources/com/android/tools"

unpack() { # aar file, folder for its classes
    local dir="$out/aars/$(basename "$1" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -oq "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -oq "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
        # aapt1 rejects <id name="x"/> in values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
}
for aar in "$out"/aar-files/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aar-test-files/*.aar; do [ -f "$aar" ] && unpack "$aar" "$out/test-classes"; done

args=(); packages=()
for aar in "$out"/aar-files/*.aar; do
    dir="$out/aars/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ]; then
        args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    [ -d "$dir/assets" ] && args+=(-A "$dir/assets")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" -A "$base/src/main/assets" "${args[@]}" \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/tmarket.ap_"

cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/tmarket.ap_
android_custom_package=com.zenvirex.tmarket
PROPS
