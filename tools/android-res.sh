#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
#  1. unzips the AARs that maven-dependency-plugin copied into target/aars/{main,test}
#  2. puts each AAR's classes.jar (and libs/*.jar) on Maven's class paths by extracting
#     them into target/classes (main) or target/test-classes (test-only AARs)
#  3. runs aapt (v1, Debian) once: R.java for the app package and every AAR package that
#     has resources (non-empty R.txt), plus the binary resources apk for Robolectric.
# Needs: aapt and android-framework-res (apt-get install -y aapt android-framework-res), a JDK (jar).
set -euo pipefail

BASEDIR="${1:?usage: android-res.sh BASEDIR BUILD_DIR}"
TARGET="${2:?usage: android-res.sh BASEDIR BUILD_DIR}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip target/aars/$1/*.aar into target/aars/$1/<name>/ and extract its jars into $2
unpack_aars() {
  local scope="$1" classes="$2" aar dir jar
  mkdir -p "$classes"
  for aar in "$TARGET/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    # unpacked once per clean build (target/ is wiped as a whole)
    [ -f "$dir/.unpacked" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    touch "$dir/.unpacked"
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
unpack_aars main "$TARGET/classes"
unpack_aars test "$TARGET/test-classes"

# resource dirs and R packages of the compile/runtime AARs
RES_ARGS=()
PKGS=()
for dir in "$TARGET"/aars/main/*/; do
  dir="${dir%/}"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only syntax in newer AARs: <id name="x"/> -> <item type="id" name="x"/>
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")

mkdir -p "$GEN"
OUT="$(mktemp -d "$TARGET/aapt.XXXXXX")"   # written aside, then moved in
EXTRA_PACKAGES="$(IFS=:; echo "${PKGS[*]}")"
AAPT=(aapt package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  -S "$APP_RES" "${RES_ARGS[@]}"
  "${ASSET_ARGS[@]}"
  --extra-packages "$EXTRA_PACKAGES"
  -J "$OUT/r"
  -F "$OUT/resources.ap_")
echo "+ ${AAPT[*]}" >&2
mkdir -p "$OUT/r"
"${AAPT[@]}"
cp -r "$OUT/r"/. "$GEN"/
mv -f "$OUT/resources.ap_" "$APK"
rm -rf "$OUT"
