#!/usr/bin/env bash
# Build step that pom.xml runs before compiling: the AARs are unpacked and their classes put on the
# class paths, Debian's aapt makes R and target/resources.ap_, and Robolectric is told where.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=(); pkgs=()
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for a in "$t"/aar/*.aar "$t"/aar-test/*.aar; do mkdir -p "${a%.aar}" && (cd "${a%.aar}" && jar xf "$a"); done
for d in "$t"/aar-test/*/; do (cd "$t/test-classes" && jar xf "$d/classes.jar"); done
for d in "$t"/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=cbd.calibrebookdatabase\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
