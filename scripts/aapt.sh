#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and every unpacked AAR's, writing R for the app
# and for each library package into the generated sources, and the resource table that
# Robolectric reads (named in com/android/tools/test_config.properties on the test class path).
set -euo pipefail
target=$1 gen=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
args=() pkgs=()
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$gen" "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" \
    -A "$base/src/main/assets" -F "$target/app.ap_"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=photogridmaker.photocollagemaker.photogrid
PROPS
