#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, res/ kept for aapt), links the app's resources
# with every AAR's into R and target/classes/resources.ap_, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/aar-classes $T/aar-x $T/generated-sources/r $T/classes/com/android/tools
args=(); pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true; done
  fi
  case "$name" in support-*|runtime-1.1.1|viewmodel-1.1.1) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $T/aar-classes/. $T/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/classes/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/classes/resources.ap_
android_custom_package=app.brabelio.editor
PROPS
