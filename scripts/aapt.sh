#!/usr/bin/env bash
# Builds the resource package and the R classes with Debian's aapt (run by the Maven build).
#   $1: the file that lists the test class path (maven-dependency-plugin build-classpath)
# The res/ of every AAR on it (the AAR lies beside its jar in the local repository) is merged
# under the app's own; R is generated for the app and for each library whose R is used.
# Robolectric finds the package and the manifest through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
libs=$target/aar-res
rm -rf "$libs" "$target/generated-sources/r" "$target/generated-sources/r-app"
mkdir -p "$libs" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

args=()
packages=()
for jar in $(tr ':' '\n' <"$1"); do
    aar=${jar%.jar}.aar
    [ -f "$aar" ] || continue
    name=$(basename "${jar%.jar}")
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$libs/$name" 2>/dev/null || true
    [ -d "$libs/$name/res" ] || continue
    args+=(-S "$libs/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$libs/$name/AndroidManifest.xml" | head -1)")
done
# aapt 1 knows neither the <id name=""/> shorthand nor API 31's android:lStar.
grep -rlE '<id |android:lStar' "$libs" | xargs -r sed -i -E \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d'

# R only for the library packages whose R some class refers to.
for jar in $(tr ':' '\n' <"$1"); do
    unzip -p "$jar" '*.class' 2>/dev/null | grep -aoE '([a-z0-9_]+/)+R\$[a-z]+' || true
done | sed 's|/R\$.*||; s|/|.|g' | sort -u >"$libs/referenced"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -Fxf "$libs/referenced" | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# The app's R goes to Kotlin too; the libraries' R only to javac.
mkdir -p "$target/generated-sources/r-app/com/garnoro/app"
mv "$target/generated-sources/r/com/garnoro/app/R.java" "$target/generated-sources/r-app/com/garnoro/app/"

cat >"$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garnoro.app
PROPS
