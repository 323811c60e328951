#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes the R classes and the resource package with Debian's aapt.
# Usage: tools/resources.sh <build directory>
set -euo pipefail
B="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$B/aar" "$B/classes" "$B/test-classes" "$B/generated-sources/r"
RES_ARGS=()
PKGS=()
for a in "$B"/aars/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar)
    d="$B/aar/$n"
    if [ ! -e "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"
        unzip -q -o "$a" -d "$d"
        case "$n" in androidx.test*) out="$B/test-classes";; *) out="$B/classes";; esac
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true
        done
        touch "$d/.done"
    fi
    case "$n" in androidx.test*) continue;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && PKGS+=("$p")
    fi
done
EXTRA="com.dalteren.mylibrary"
for p in "${PKGS[@]}"; do EXTRA="$EXTRA:$p"; done
STUB_RES=()
[ -d "$ROOT/stubs/res" ] && STUB_RES=(-S "$ROOT/stubs/res")
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$ROOT/src/main/res" "${STUB_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
    --extra-packages "$EXTRA" -J "$B/generated-sources/r" -F "$B/resources.ap_"
