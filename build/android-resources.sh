#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, unpacks the
# PullToRefresh apklib, and makes R.java and the resource APK with Debian's aapt.
# Usage: android-resources.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
cd "$target"
rm -rf aar apklib generated-sources/r
mkdir -p aar apklib/pulltorefresh generated-sources/r classes test-classes

res_args=() packages=()
unpack() { # <aar> <classes dir>
    local aar=$1 out=$2 name
    name=$(basename "$aar" .aar)
    mkdir -p "aar/$name"
    (cd "aar/$name" && jar xf "$target/$aar")
    for j in "aar/$name/classes.jar" aar/"$name"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$target/$j")
    done
    rm -rf "$out/META-INF"
    if [ -d "aar/$name/res" ] && [ -s "aar/$name/R.txt" ]; then
        res_args+=(-S "aar/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1)")
    fi
}
for aar in aars/main/*.aar; do unpack "$aar" classes; done
for aar in aars/test/*.aar; do # test-only AARs (androidx.test)
    [ -f "aars/main/$(basename "$aar")" ] || unpack "$aar" test-classes
done

(cd apklib/pulltorefresh && jar xf "$target"/aars/main/*pulltorefresh*.apklib)
res_args+=(-S apklib/pulltorefresh/res)
packages+=(com.handmark.pulltorefresh.library)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
