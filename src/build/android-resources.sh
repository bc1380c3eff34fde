#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and compiles the
# project's resources with theirs through Debian's aapt: R classes into generated-sources/r and
# the resource APK that Robolectric loads into resources.ap_.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/assets" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # aar-dir classes-dir
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    local dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || true
    done
    if [ -d "$dir/res" ] && [ "$2" = "$target/classes" ]; then
      res_args+=(-S "$dir/res")
      local pkg
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      if [ -f "$dir/classes.jar" ] && \
         [ "$(unzip -p "$dir/classes.jar" 2>/dev/null | grep -a -c "${pkg//.//}/R\\$" || true)" != 0 ]; then
        packages+=("$pkg")
      fi
    fi
  done
}
unpack "$target/aar-files" "$target/classes"
unpack "$target/aar-test-files" "$target/test-classes"

# The push SDK reads resources through its own package's R.
packages+=(in.netcore.smartechfcm)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$target/assets" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
