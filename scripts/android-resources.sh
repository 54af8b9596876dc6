#!/usr/bin/env bash
# Run by the pom at generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs
# that maven-dependency-plugin copied: their classes go to the class paths, their res to Debian's
# aapt, which writes R for the app and every library package and the resource APK that
# Robolectric reads through test_config.properties.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$B/aar" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"
res=() pkgs=()

# aapt v1 rejects three forms that newer library res uses: rewrite them in the unpacked copy
patch_res() {
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$1" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

unpack() { # AAR, class folder
  local d="$B/aar/$(basename "$1" .aar)" j
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    patch_res "$d/res"
    res+=(-S "$d/res")
    local p
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # the first commit holds the R class of the maps package itself
    [ "$p" = com.google.android.gms.maps ] || pkgs+=("$p")
  fi
  return 0
}

for a in "$B"/aar-main/*.aar; do unpack "$a" "$B/classes"; done
for a in "$B"/aar-test/*.aar; do
  [ -f "$B/aar-main/$(basename "$a")" ] || unpack "$a" "$B/test-classes"
done

assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$B/resources.ap_"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=io.meldatix.foodcourier
PROPS
