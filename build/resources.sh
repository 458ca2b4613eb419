#!/usr/bin/env bash
# Run by the Maven build (generate-sources): puts each unpacked AAR's classes on the class path,
# compiles the app's and the libraries' resources with aapt into the R classes and the resource
# package, and tells Robolectric where they are.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# AAR classes (and jars inside an AAR) into the main output, again whenever an AAR is new
if [ ! -f "$T/aar/.classes-done" ] || [ -n "$(find "$T/aar-files" -newer "$T/aar/.classes-done" -print -quit)" ]; then
  for a in "$T"/aar-files/*.aar; do
    n=$(basename "$a" .aar)
    mkdir -p "$T/aar/$n" && unzip -qo "$a" -d "$T/aar/$n"
  done
  for d in "$T"/aar/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
    done
  done
  touch "$T/aar/.classes-done"
fi

# every resource folder and the package of each library that has resources; androidx.core's resources are
# the support library's under the same names (aapt refuses them twice), so only its R class is made
args=(-S "$ROOT/src/main/res")
packages=com.lanletia.huahansoftqrcodeutils
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then
    case "$d" in */androidx.core.core/) ;; *) args+=(-S "$d/res") ;; esac
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages="$packages:$p"
  fi
done

stamp="$T/resources.ap_"
if [ -f "$stamp" ] && [ -z "$(find "$ROOT/src/main/res" "$ROOT/src/main/AndroidManifest.xml" "$T/aar-files" "$0" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$packages"

# the app's classes hold R's ids as constants: compile them again against the new ones
rm -rf "$T/classes/com/lanletia" "$T/test-classes/com/lanletia"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lanletia.duida
PROPS
