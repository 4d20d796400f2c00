#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt.
# Run by Maven in generate-sources, from the project's root, after dependency:build-classpath wrote
# aars.txt (main AARs) and test-aars.txt (main and test AARs) into the build folder ($1, default target).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=() packages=()
unpack() { # $1 = aar, $2 = class output folder
  local aar=$1 out=$2 d
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # aapt v1 knows no <id name="x"/> (aapt2 only)
    [ -d "$d/res/values" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
IFS=: read -ra main <<< "$(cat $T/aars.txt)"
IFS=: read -ra all <<< "$(cat $T/test-aars.txt)"
for a in "${main[@]}"; do [ -n "$a" ] && unpack "$a" $T/classes; done
for a in "${all[@]}"; do
  [ -n "$a" ] && [[ ":$(cat $T/aars.txt):" != *":$a:"* ]] && unpack "$a" $T/test-classes
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
