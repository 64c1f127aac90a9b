#!/bin/bash
# Unzips the AARs that Maven copied: their classes go into target/classes (test ones into
# target/test-classes) and their res, with the app's, to Debian's aapt, which makes R and
# target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/../.."
res=()
packages=
for aar in target/aars/*.aar target/test-aars/*.aar; do
  dir=${aar%.aar}
  classes=target/classes
  case $aar in target/test-aars/*) classes=target/test-classes ;; esac
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d "$classes"
    fi
  done
  if [ "$classes" = target/classes ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages=$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J target/generated-sources/r -F target/resources.ap_
