#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin
# in generate-sources, after maven-dependency-plugin copied the AARs):
#  1. unpack each AAR into its own folder and unzip its classes.jar (and
#     libs/*.jar) into the class output folder, so the classes are on the
#     compile and test class paths (Maven puts no AAR on a class path);
#  2. aapt: merge the app's res/ with every AAR's res/, write R.java for the
#     app package and for every AAR's package, and the resource APK (.ap_).
# Needs: aapt and android-framework-res (Debian), unzip (or the JDK's jar).
# Usage: build-android.sh BASEDIR BUILD_DIR FRAMEWORK_APK
set -euo pipefail
base=$1 build=$2 framework=$3

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "build-android.sh: needs aapt and $framework: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

extract() { # extract ZIP DEST
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# unpack_aars FROM_DIR TO_DIR CLASSES_DIR
unpack_aars() {
  local from=$1 to=$2 classes=$3 aar name
  rm -rf "$to"; mkdir -p "$to" "$classes"
  [ -d "$from" ] || return 0
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    extract "$aar" "$to/$name"
    for jar in "$to/$name/classes.jar" "$to/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$classes"; fi
    done
  done
  rm -rf "$classes/META-INF"
}

unpack_aars "$build/aar-files/main" "$build/aars" "$build/classes"
unpack_aars "$build/aar-files/test" "$build/test-aars" "$build/test-classes"

# aapt: the first -S wins (later ones are overlays), so the app's res comes
# first, then the libraries' in name order (no library overrides another here).
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$build"/aars/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
done
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd: -)

gen=$build/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" -A "$base/src/main/assets" "${res_args[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$build/resources.ap_"
echo "build-android.sh: $(ls "$build/aars" | wc -l) AARs, R.java for $(find "$gen" -name R.java | wc -l) packages -> $build/resources.ap_"
