#!/usr/bin/env bash
# Android resource/AAR step for a plain-Maven build (called by Maven in generate-sources).
# Needs: apt-get install -y aapt android-framework-res unzip
# Input : target/aar/main/*.aar, target/aar/test/*.aar (copied there by maven-dependency-plugin)
# Output: AAR classes unpacked into target/classes (main) and target/test-classes (test-only AARs),
#         R.java for the app + every library with resources in target/generated-sources/r,
#         target/resources.ap_ and target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/empty-assets"

S_ARGS=(); PKGS=()
unpack() { # $1 = folder of .aar files, $2 = where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt (v1) does not know the <id name=".."/> tag that AAPT2-era libraries use
      grep -rlZ '<id ' "$d/res" --include='*.xml' | xargs -0 -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g' || true
      # Debian's framework-res.apk is API 29: it lacks android:lStar (API 31), which androidx.core >= 1.7
      # lists in <declare-styleable name="ColorStateListItem">. A local float attr named android_lStar keeps
      # the R field R.styleable.ColorStateListItem_android_lStar that androidx.core's code reads.
      grep -rlZ 'name="android:lStar"' "$d/res" --include='*.xml' | xargs -0 -r sed -i 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' || true
      S_ARGS+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

ASSETS=src/main/assets; [ -d "$ASSETS" ] || ASSETS="$T/empty-assets"
EXTRA=$(IFS=:; echo "com.galtefen.basemoudle:${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${S_ARGS[@]}" -A "$ASSETS" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
set +x
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
