#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) after copy-dependencies: unpacks each AAR in target/dependency,
# puts its classes in target/classes, and runs Debian's aapt once over the app's and the AARs'
# resources, which makes R (target/generated-sources/r) for the app and each AAR's package, and
# target/albaniangazetat.ap_, the resource package that Robolectric reads.
set -eu
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res=()
packages=()
for aar in target/dependency/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "$OLDPWD/$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        # Debian's aapt is older than these AARs: it knows no lStar and no <id name=...>.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
            -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/albaniangazetat.ap_
