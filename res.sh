#!/bin/bash
# Called by the Maven build (generate-sources). Unpacks the AARs that Maven copied into target/,
# puts their classes where javac, Surefire and exec see them, compiles the app's and the
# libraries' resources with Debian's aapt into target/app.ap_, compiles the libraries' R classes
# and tells Robolectric where the manifest and resources are. Skipped when nothing it reads changed.
set -e
cd "$(dirname "$0")"
T=$PWD/target
STAMP=$T/res.stamp
if [ -f "$STAMP" ] && [ -z "$(find pom.xml res.sh src/main/AndroidManifest.xml src/main/res -newer "$STAMP" | head -1)" ]; then
    exit 0
fi
rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/gen"
RES=()
PKGS=()
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $aar in
        */test-aars/*) unzip -qo "$d/classes.jar" -d "$T/test-classes"; continue ;;
        *) unzip -qo "$d/classes.jar" -d "$T/classes" ;;
    esac
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        # aapt v1 takes <item type="id" name="x"/> but not <id name="x"/>
        grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g'
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
    -J "$T/gen" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/app.ap_"
# The committed R.java is the app's R; only the libraries' R classes are compiled here.
rm "$T/gen/com/taltaria/randomladder3d/R.java"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.taltaria.randomladder3d
EOF
touch "$STAMP"
