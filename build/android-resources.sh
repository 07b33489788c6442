#!/usr/bin/env bash
# Called by Maven (antrun) with the build directory. Maven puts no AAR on a class path, so each AAR
# that copy-dependencies left under aars/ is unzipped in its own folder and its classes.jar into
# classes/ (test AARs: test-aar-classes/, on the tests' class path); then Debian's aapt builds R
# for the app and for every AAR's package, and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
res_dirs=(-S "$root/src/main/res")
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-aar-classes
    mkdir -p "$classes"
    while IFS= read -r aar; do
        rel=${aar#"$target/aars/$scope/"}
        # the test scope's list holds the main AARs too
        [ "$scope" = test ] && [ -f "$target/aars/main/$rel" ] && continue
        dir=$target/aars/unpacked/$scope/$rel
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done < <(find "$target/aars/$scope" -name '*.aar' 2>/dev/null | sort)
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res_dirs[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
