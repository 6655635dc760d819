#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the class path
# (target/classes, or target/test-classes for test-only AARs), links src/main/res + all AAR res
# with Debian's aapt against framework-res (API 29), generates R.java for the app and for every
# AAR package with resources (except packages whose R.java is checked in under src/main/java),
# writes Robolectric's test_config.properties and builds native-lib with the backend address (pom property backend.url).
# args: <project.basedir> <project.build.directory> <java.home> <backend.url>
set -euo pipefail
BASE=$1; OUT=$2; JH=$3; BACKEND_URL=$4
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip gcc; do command -v $t >/dev/null || { echo "missing $t: apt-get install -y aapt android-framework-res unzip gcc" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

rm -rf "$OUT/aars"; mkdir -p "$OUT/aars/main" "$OUT/aars/test" "$OUT/classes" "$OUT/test-classes"
for scope in main test; do
  if [ $scope = main ]; then dest="$OUT/classes"; else dest="$OUT/test-classes"; fi
  for a in "$OUT/aar-files/$scope"/*.aar; do
    [ -e "$a" ] || continue
    d="$OUT/aars/$scope/$(basename "$a" .aar)"
    unzip -q -o "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

RES=(-S "$BASE/src/main/res")
EXTRA=()
for d in "$OUT"/aars/main/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only shorthand <id name="x"/>  ->  aapt1 form <item type="id" name="x"/>
    grep -rlZ --include='*.xml' '<id name=' "$d/res" | xargs -0r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    # android:lStar (API 31) is unknown to framework-res API 29 (androidx.core >= 1.7 declares it in a
    # styleable); rename to a local attr so R.styleable.ColorStateListItem_android_lStar still exists
    grep -rlZ --include='*.xml' 'name="android:lStar"' "$d/res" | xargs -0r sed -i 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' || true
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ ! -f "$BASE/src/main/java/${pkg//.//}/R.java" ]; then EXTRA+=("$pkg"); fi
  fi
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" -F "$OUT/resources.ap_" \
  --extra-packages "$EXTRA_PKGS"
{ set +x; } 2>/dev/null

# Robolectric (binary resources mode) finds the app's manifest and compiled resources through this file
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS

# host JNI library for the test (loaded through -Djava.library.path in surefire's argLine)
if [ -d "$BASE/src/main/cpp" ]; then
  mkdir -p "$OUT/native"
  gcc -shared -fPIC -O2 -DBACKEND_URL="\"$BACKEND_URL\"" -I"$JH/include" -I"$JH/include/linux" -o "$OUT/native/libnative-lib.so" "$BASE"/src/main/cpp/*.c
fi
