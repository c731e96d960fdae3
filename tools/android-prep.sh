#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# the AARs of the main class path to target/aar-files/main/ and the test-only ones to .../test/.
#  1. copies src/main/java minus the paths listed in tools/excluded-sources.txt
#     into target/filtered-src/main (the only main source root Kotlin and javac see);
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs:
#     target/test-classes), so that kotlinc, javac and surefire all find them: the output
#     directories are on every class path, and Maven itself never puts an AAR on one;
#  3. runs Debian's aapt: the app's R.java and R.txt, compiled resources -> target/android/resources.ap_;
#     then an R.java per AAR package holding only the symbols of that AAR's R.txt (like AGP does;
#     aapt's own --extra-packages would put all ~30k ids in every package: 77 MB of R.java here);
#  4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}; mkdir -p "$T"; T=$(cd "$T" && pwd)
APP_PACKAGE=${3:?app package}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$T/aars
SRC=$T/filtered-src/main
GEN=$T/generated-sources/aapt
OUT=$T/android

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. sources minus the exclude list (one path per line, relative to src/main/java; # comments)
rm -rf "$SRC"; mkdir -p "$SRC"
cp -a "$BASE/src/main/java/." "$SRC/"
EXCL=$BASE/tools/excluded-sources.txt
n=0
if [ -f "$EXCL" ]; then
  while IFS= read -r line || [ -n "$line" ]; do
    line=${line%%#*}; line=$(echo "$line" | xargs)   # strip comments and blanks
    [ -z "$line" ] && continue
    if [ -e "$SRC/$line" ]; then rm -rf "${SRC:?}/$line"; n=$((n+1)); else echo "excluded-sources: no such path: $line" >&2; fi
  done < "$EXCL"
fi
echo "android-prep: sources copied, $n excluded"

# 2. unpack each AAR to target/aars/<name>/, its classes.jar (+ libs/*.jar) into target/classes
mkdir -p "$T/classes"
extract() { # zip dest [entry patterns...]; unzip exits 11 when a pattern matched nothing
  local z=$1 d=$2; shift 2
  if command -v unzip >/dev/null; then unzip -qo "$z" "$@" -d "$d" 2>/dev/null || [ $? -eq 11 ]
  else (cd "$d" && jar xf "$z"); fi  # no unzip: JDK's jar extracts everything
}
res_args=(); declare -A rtxt=()
mkdir -p "$T/test-classes"
rm -rf "$AARS"; mkdir -p "$AARS"
for aar in "$T"/aar-files/main/*.aar "$T"/aar-files/test/*.aar; do
  [ -f "$aar" ] || continue
  d=$AARS/$(basename "$aar" .aar)
  case $aar in */aar-files/test/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  mkdir -p "$d"
  extract "$aar" "$d" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'assets/*' 'libs/*'
  # aapt2-isms that aapt (v1) rejects: <id name=".."/> tags, and format= on android: attrs
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
      -e '/<attr[^>]*name="android:/ s/ format="[^"]*"//' {} +
    # aapt2 lets a layout name an id declared further down (material's time picker); aapt wants @+id
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$dest"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$dest"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && [ -s "$d/R.txt" ]; then
    rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
echo "android-prep: $(ls "$T"/aar-files/main/*.aar | wc -l) main + $(ls "$T"/aar-files/test/*.aar 2>/dev/null | wc -l) test AARs, $(( ${#res_args[@]} / 2 )) with res/, ${#rtxt[@]} packages with R.txt symbols"

# 3. aapt: app res first (wins), then library res as overlays
rm -rf "$GEN.tmp"; mkdir -p "$GEN.tmp" "$GEN" "$OUT"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN.tmp" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
for p in "${!rtxt[@]}"; do
  mkdir -p "$GEN.tmp/${p//.//}"
  awk -v pkg="$p" -f "$BASE/tools/r-txt-to-java.awk" "$OUT/R.txt" ${rtxt[$p]} > "$GEN.tmp/${p//.//}/R.java"
done
# the app's own symbols (those its src/main/res defines) in an R for each other package of the app
# that the sources import an R from (tools/r-packages.txt), with the app's final ids
if [ -f "$BASE/tools/r-packages.txt" ]; then
  own=$OUT/own-symbols.txt
  { find "$BASE/src/main/res" -type f ! -path '*/values*' | sed -E 's#.*/res/([a-z]+)[^/]*/([^./]+)\..*#int \1 \2 0#'
    find "$BASE/src/main/res" -path '*/values*' -name '*.xml' -exec sed -n -E \
      -e 's#.*<(string|color|dimen|bool|integer|style|attr)[[:space:]][^>]*name="([^"]+)".*#int \1 \2 0#p' \
      -e 's#.*<(string-array|integer-array|array)[[:space:]][^>]*name="([^"]+)".*#int array \2 0#p' \
      -e 's#.*<item[[:space:]][^>]*type="([a-z]+)"[^>]*name="([^"]+)".*#int \1 \2 0#p' {} +
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$BASE/src/main/res" | sed -E 's#@\+id/(.*)#int id \1 0#'
  } | sed -E '/ style /s/\./_/g' | sort -u > "$own"
  while IFS= read -r p || [ -n "$p" ]; do
    p=${p%%#*}; p=$(echo "$p" | xargs); [ -z "$p" ] && continue
    mkdir -p "$GEN.tmp/${p//.//}"
    awk -v pkg="$p" -f "$BASE/tools/r-txt-to-java.awk" "$OUT/R.txt" "$own" > "$GEN.tmp/${p//.//}/R.java"
  done < "$BASE/tools/r-packages.txt"
fi
# replace R.java only when it changed, so an unchanged build does not force javac to recompile
if diff -rq "$GEN.tmp" "$GEN" >/dev/null 2>&1; then rm -rf "$GEN.tmp"; else rm -rf "$GEN"; mv "$GEN.tmp" "$GEN"; fi

mkdir -p "$BASE/.robolectric-tmp"  # test JVM's java.io.tmpdir: Robolectric unpacks ~190 MB of fonts/ICU there once

# 4. Robolectric's build-system config (read from the test class path)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: R.java for $APP_PACKAGE + ${#rtxt[@]} library packages ($(du -sk "$GEN" | cut -f1) KiB), $(du -k "$OUT/resources.ap_" | cut -f1) KiB resources.ap_"
