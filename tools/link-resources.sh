#!/usr/bin/env bash
# Links the app's resources (src/main/res) with those of the unpacked AARs into the
# resource apk that Robolectric loads, and writes the R classes the code imports.
# pom.xml (maven-dependency-plugin) copies the AARs to <target>/aar; they are unpacked here.
# Called by pom.xml (exec-maven-plugin) as: link-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
flat=$target/res-flat
rm -rf "$flat" "$target/generated-sources/r"
mkdir -p "$flat" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
overlays=()
# AAR classes: Maven puts no AAR on a class path, so their classes.jar is unpacked into target/classes,
# which is on the compile and test class path.
mkdir -p "$target/classes"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/classes"
done
# Robolectric's own AARs (androidx.test) go on the test class path only.
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
  unzip -p "$aar" classes.jar > "$target/aar-test/classes.jar"
  unzip -qo "$target/aar-test/classes.jar" -d "$target/test-classes"
done
for res in "$target"/aar/*/res; do
  [ -d "$res" ] || continue
  name=$(basename "$(dirname "$res")")
  aapt2 compile --dir "$res" -o "$flat/$name.zip"
  overlays+=(-R "$flat/$name.zip")
done
aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"
# R classes: the app's, one for each AAR's package (their code reads its own R), and those the code imports.
packages=com.valdano.android.sdk:com.paytm.pgsdk:com.razorpay:com.facebook.login
for manifest in "$target"/aar/*/AndroidManifest.xml; do
  packages=$packages:$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
done
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  --warn-manifest-validation --auto-add-overlay "${overlays[@]}" -R "$flat/app.zip" \
  -A "$root/src/main/assets" --java "$target/generated-sources/r" --extra-packages "$packages" \
  -o "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.dravivo.Activities
PROPS
