#!/bin/bash
# Android build steps that Maven has no plug-in for, run by the pom in generate-sources:
# unpack the AARs that Maven copied to target/aar (their classes go to target/classes),
# package the manifest, resources and assets with Debian's aapt, which writes R,
# and tell Robolectric where the packaged app is (test_config.properties).
set -euo pipefail
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
T="$PWD/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

for aar in "$T"/aar/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        (cd "$T/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF/*.kotlin_module)
        # Debian's framework-res predates API 31's android:lStar, which core's values name.
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i '/android:lStar/d' {} +
    fi
done

# Only these AARs' resources are linked; their classes read their own R.
RES_AARS="appcompat core"
EXTRA=""
RES_ARGS=(-S "$PWD/src/main/res")
for a in $RES_AARS; do
    RES_ARGS+=(-S "$T/aar/$a/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$a/AndroidManifest.xml" | head -1)
    EXTRA="${EXTRA:+$EXTRA:}$pkg"
done

ASSETS=()
[ -d "$PWD/src/main/assets" ] && ASSETS=(-A "$PWD/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$PWD/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" --custom-package com.jaltatix \
    --extra-packages "$EXTRA" -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/app.ap_
android_custom_package=com.jaltatix
PROPS
