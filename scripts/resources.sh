#!/usr/bin/env bash
# Build step run by Maven (exec plugin, generate-sources): unpacks the AARs that the dependency
# plugin copied into <build>/aar, puts their classes into <build>/classes (so that javac and the
# tests see them), compiles their res/ and src/main/res with aapt2 and links everything against
# Debian's framework-res.apk into <build>/resources.ap_, with R.java for the app and for each
# library package (not me.dm7.*, whose R.java the sources hold) and ids pinned by stable-ids.txt.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
aar=$out/aar
gen=$out/generated-sources/r
res=$out/res-compiled
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$gen" "$res"
overlays=()
pkgs=()
for f in "$aar"/*.aar; do
  name=$(basename "$f" .aar)
  dir=$aar/$name
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
  fi
  case $name in test-*) continue ;; esac
  if [ ! -e "$out/classes/.aar-$name" ]; then
    (cd "$out/classes" && unzip -qo "$dir/classes.jar" && rm -rf META-INF && touch ".aar-$name")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ "$res/$name.zip" -nt "$f" ] || aapt2 compile --dir "$dir/res" -o "$res/$name.zip"
    overlays+=(-R "$res/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case $pkg in me.dm7.*|"") ;; *) pkgs+=("$pkg") ;; esac
done
rm -f "$res/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$res/app.zip"
rm -rf "$gen"; mkdir -p "$gen"
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  "${overlays[@]}" -R "$res/app.zip" --auto-add-overlay \
  --stable-ids "$root/scripts/stable-ids.txt" \
  --java "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -o "$out/resources.ap_"
# the sources hold these (me.dm7 and ticketview R, and the app's Manifest with its permission)
rm -rf "$gen/me" "$gen/com/telnerex" "$gen/velrivex/landiis/co/tz/Manifest.java"
