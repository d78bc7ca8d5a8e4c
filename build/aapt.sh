#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars, puts their classes on
# the class path (target/classes, or target/test-classes for the test-only ones), makes R.java for the app, for
# app.ui.res and for every library package with Debian's aapt, and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=app.ui.res
for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    unzip -qo "$f" -d "$d"
    dest=$T/classes
    case $n in monitor-*|espresso-*) dest=$T/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$dest" 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
        # aapt v1 reads neither <id> in values, nor a format on android: attrs, nor @id/ to an id made elsewhere.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --auto-add-overlay -A src/main/assets --extra-packages "$pkgs" \
    --min-sdk-version 21 --target-sdk-version 34 -J $T/generated-sources/r -F $T/app.apk
echo "android_resource_apk=$PWD/$T/app.apk" > $T/test-classes/com/android/tools/test_config.properties
