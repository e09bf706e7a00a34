#!/usr/bin/env bash
# Links src/main/AndroidManifest.xml, src/main/res and src/main/assets with each AAR's res (unpacked by the
# aars module) into target/resources.ap_, writes the R classes of every package the code and the AARs read
# R from, and tells Robolectric where the linked resources are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
main=$(cd ../src/main && pwd)
out=$(pwd)/target
packages=(com.selnotra.widgetlib com.ellalin.common com.dalvilor com.brinoren com.fisher_price.smart_connect_china)
rm -rf "$out/res" && mkdir -p "$out/res" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
overlays=()
for aar in ../aars/target/aar/*/; do
  name=$(basename "$aar")
  if [ -d "$aar/res" ]; then
    aapt2 compile --dir "$aar/res" -o "$out/res/$name.zip"
    overlays+=(-R "$out/res/$name.zip")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | cut -d'"' -f2)")
done
# the project's own resources are the base table; the AARs' are overlaid on it where the names are new
aapt2 compile --dir "$main/res" -o "$out/res/main.zip"
# and the tests' layouts (src/test/res: a caller's screens and rows for the libraries' parts)
aapt2 compile --dir "$main/../test/res" -o "$out/res/test.zip"
overlays+=(-R "$out/res/test.zip")
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt2 link --auto-add-overlay --manifest "$main/AndroidManifest.xml" "$out/res/main.zip" "${overlays[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  --java "$out/generated-sources/r" -o "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.wellevex.selnotra
PROPS
