#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin:copy-dependencies has copied every AAR to target/aar/.
#  0. unzips each AAR to target/aars/<name>/;
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes, the one
#     directory that javac, kotlinc and surefire all have on their class path;
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to generate
#     R.java for the app and (via --extra-packages) for each library package,
#     and packages target/resources.ap_ (binary resources for Robolectric);
#  3. compiles the android.os.Build stub for surefire's class path (tools/robolectric-stubs);
#  4. copies src/main/java to target/app-src, less the files build-excludes.txt names.
set -euo pipefail
BASEDIR=${1:?basedir}
APP_PACKAGE=${2:?app package}
TARGET="$BASEDIR/target"
AARS="$TARGET/aars"
CLASSES="$TARGET/classes"
GEN="$TARGET/generated-sources/aapt"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$CLASSES" "$GEN"
# 4. the app's sources, less the first-commit files that do not compile yet
rm -rf "$TARGET/app-src" && cp -R "$BASEDIR/src/main/java" "$TARGET/app-src"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASEDIR/build-excludes.txt" | while read -r f; do
  [ -n "$f" ] && rm -f "$TARGET/app-src/$f"
done
rm -rf "$AARS" && mkdir -p "$AARS"
shopt -s nullglob
for f in "$TARGET"/aar/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" -d "$AARS/$n"
done
# AAR values written by AGP/aapt2 that aapt 1 rejects:
#  <id name="x"/>                         -> "Found tag id where item is expected"
#  <attr format="float" name="android:alpha"/> in a declare-styleable
#                                         -> 'Attribute "android:alpha" has already been defined'
for v in "$AARS"/*/res/values*/*.xml; do
  perl -pi -e 's{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
               s{<attr\s+format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g;
               s{<attr\s+(name="android:[^"]*")\s+format="[^"]*"}{<attr $1}g' "$v"
done
res_args=()
pkgs=()
for aar in "$AARS"/*/; do
  aar=${aar%/}
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # keeps META-INF/*.kotlin_module (Kotlin needs them for top-level declarations)
    unzip -q -o "$jar" -d "$CLASSES"
  done
  has_res=; [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && has_res=1
  [ -n "$has_res" ] && res_args+=(-S "$aar/res")
  # an R class for the library's package if it has resources or an R.txt (AGP's
  # transitive R: library code may use its own R for its dependencies' resources)
  if [ -n "$has_res" ] || [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
  fi
done

rm -f "$CLASSES/META-INF/MANIFEST.MF"
# the R classes that the first-commit SDK sources import (com.galtedor.adsdk.ext, com.draralio.sdk.*)
pkgs+=(com.galtedor.adsdk.ext com.draralio.sdk.player com.draralio.sdk.ylad)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# aapt takes one -A: merge AAR assets, then the app's (app wins)
rm -rf "$TARGET/merged-assets" && mkdir -p "$TARGET/merged-assets"
for a in "$AARS"/*/assets "$BASEDIR/src/main/assets"; do
  [ -d "$a" ] && cp -R "$a/." "$TARGET/merged-assets/"
done
assets=()
[ -n "$(ls -A "$TARGET/merged-assets")" ] && assets=(-A "$TARGET/merged-assets")

rm -rf "$GEN" && mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"
# BuildConfig (aapt 1 makes none): the code reads only DEBUG
printf 'package %s;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n}\n' \
  "$APP_PACKAGE" > "$GEN/$(echo "$APP_PACKAGE" | tr . /)/BuildConfig.java"
# 3. tiny android.os.Build for the test JVM's system class path (see the file's comment)
STUBS_SRC="$BASEDIR/tools/robolectric-stubs"
if [ -d "$STUBS_SRC" ]; then
  rm -rf "$TARGET/robolectric-stubs" && mkdir -p "$TARGET/robolectric-stubs"
  javac -nowarn --release 11 -d "$TARGET/robolectric-stubs" $(find "$STUBS_SRC" -name '*.java')
fi
echo "aapt: R.java for $APP_PACKAGE${extra:+:$extra}; $TARGET/resources.ap_"
