#!/usr/bin/env bash
# Android's part of the Maven build: unpacks the AARs that maven-dependency-plugin listed (classes
# onto the class path, res/ for aapt), runs Debian's aapt over the app's res and theirs (R sources
# and the resource package) and writes the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aars" "$T/generated-sources/r" "$T/aapt-ids"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aapt-ids/values"

main=$(tr ':' '\n' < "$T/aar-main.txt" | grep . || true)
tests=$(tr ':' '\n' < "$T/aar-test.txt" | grep . || true)
res_dirs=(); packages=()
for aar in $tests; do
  name=$(basename "$aar" .aar); dir="$T/aars/$name"
  unzip -qo "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main"; then out="$T/classes"; else out="$T/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  grep -qxF "$aar" <<< "$main" || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name=".."/> and a framework attr given a format again.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Every @id/x that any resource names, declared once, so that aapt v1 takes a use before its @+id.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' src/main/res "$T"/aars/*/res 2>/dev/null | sed 's#@id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aapt-ids/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -S "$T/aapt-ids" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jalvebex.migrationapp
PROPS
