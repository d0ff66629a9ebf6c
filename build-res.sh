#!/bin/sh
# Run by Maven at generate-sources: unpacks each AAR in target/aar, puts its classes into
# target/classes, and links the app's and the libraries' resources with aapt into the R classes
# (target/generated-sources/r) and the resource package that Robolectric loads (target/app.ap_).
set -e
fw="$1"
mkdir -p target/classes target/generated-sources/r
res=""
pkgs=""
for aar in target/aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$fw" -J target/generated-sources/r -F target/app.ap_ --extra-packages "${pkgs#:}"
