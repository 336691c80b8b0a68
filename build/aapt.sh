#!/usr/bin/env bash
# 用 Debian 的 aapt 生成 R 类与资源包,并把解包的 AAR 类放进 target/classes。
# 参数: target 目录。由 pom.xml 在 generate-sources 阶段调用。
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res=(-S "$root/src/main/res")
pkgs=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
done
for aar in "$target"/aar/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$aar/res" ] && pkgs+=("$pkg")
    # AAR 的类与它自带的 jar
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*')
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

# Robolectric 通过它找到清单、资源与 assets
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.ellaren.qyhq
EOF
