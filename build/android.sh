#!/usr/bin/env bash
# Android build step run by Maven in generate-sources: puts the classes of every AAR that
# copy-dependencies left in target/aars onto the class path (androidx.test's into test-classes),
# merges their assets with src/main/assets into target/android/assets (Robolectric's merged assets),
# then runs aapt over the app's resources and the AARs' to make R for every package and the
# binary resource file Robolectric reads (target/android/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/aar-res" "$T/generated-sources/r" "$T/android"
mkdir -p "$T/aar-x" "$T/aar-res" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android/assets"

packages=()
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -qo "$aar" -d "$dir"
  dest="$T/classes"
  case "$name" in androidx.test.*) dest="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*' -d "$dest"
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true
  done
  case "$name" in androidx.test.*) continue ;; esac
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/android/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    res_args+=(-S "$T/aar-res/$name")
  fi
done

# aapt 10 rejects three newer constructs in AAR resources: rewrite them in the copies.
find "$T/aar-res" -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/(<attr) format="[^"]*" (name="android:[^"]*")/$1 $2/g;
  s/(<attr name="android:[^"]*") format="[^"]*"/$1/g;
  s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};'

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.evtadex.sister' | paste -sd: -)
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/android/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A "$T/android/assets" --extra-packages "$extra" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/android/resources.ap_"
