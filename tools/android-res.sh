#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has
# copied every AAR into target/aar/<groupId>.<artifactId>.aar (compile scope) and target/aar-test/
# (every AAR of the test class path; only the test-only ones are used).
#  0. unzips each AAR into target/aar/<groupId>.<artifactId>/;
#  1. puts the AARs' classes.jar (and libs/*.jar) contents into target/classes (target/test-classes
#     for test-only AARs), which are on the compile / test class paths;
#  2. runs aapt: R.java for the app package and every library package (--extra-packages),
#     plus the resources apk Robolectric loads (target/resources.ap_).
# Usage: tools/android-res.sh <app package>
set -euo pipefail
APP_PKG=${1:?app package}
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }
shopt -s nullglob

# 0+1. unzip AARs, then their classes
mkdir -p $T/classes $T/test-classes
for kind in aar aar-test; do
  out=$T/classes; [ $kind = aar-test ] && out=$T/test-classes
  for a in $T/$kind/*.aar; do
    # aar-test/ holds every AAR of the test class path: keep the test-only ones
    [ $kind = aar-test ] && [ -f "$T/aar/$(basename "$a")" ] && continue
    d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out
    done
  done
done

# 2. resources. The app's res comes first (first -S wins); library res follow, dependents before
# the libraries they depend on (design before appcompat-v7 ...), as an AAR's own res overrides
# what it depends on. Order: LIB_ORDER (groupId.artifactId) first, then the rest alphabetically.
LIB_ORDER=${LIB_ORDER:-"com.android.support.design com.android.support.appcompat-v7 com.android.support.recyclerview-v7 com.android.support.cardview-v7"}
dirs=()
for n in $LIB_ORDER; do [ -d "$T/aar/$n" ] && dirs+=("$T/aar/$n"); done
for d in $T/aar/*/; do
  d=${d%/}
  n=$(basename "$d"); case " $LIB_ORDER " in *" $n "*) continue;; esac
  dirs+=("$d")
done
res_args=(-S src/main/res)
# EXTRA_RES: more app res dirs (space separated), after src/main/res, before the libraries
for r in ${EXTRA_RES:-}; do res_args+=(-S "$r"); done
pkgs=()
for d in "${dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # R class for every library that has resource symbols (its R.txt is not empty)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p $T/generated-sources/r
assets_args=(); if [ -d src/main/assets ]; then assets_args=(-A src/main/assets); fi  # packed into the apk
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets_args[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  ${extra:+--extra-packages "$extra"}
# the app keeps its Manifest class (the permission names) by hand
rm -f "$T/generated-sources/r/${APP_PKG//.//}/Manifest.java"
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG${extra:+:$extra}"
