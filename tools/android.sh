#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies put in
# target/aars, puts their classes in target/classes, links the resources with Debian's aapt into
# target/resources.ap_ (read by Robolectric), writes the libraries' R classes, and fails when an id
# that aapt gives differs from the committed com.cs.testtest.R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/aapt
mkdir -p $T/classes $T/aar
res=() pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -e "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
        done
        # aapt v1 rejects the <id name=.../> shorthand.
        [ -d "$d/res/values" ] && sed -i -E 's#<id name="([^"]+)"( */)?>#<item type="id" name="\1"/>#g; s#</id>##g' "$d"/res/values/*.xml
        touch "$d/.done"
    fi
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf $GEN; mkdir -p $GEN
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $GEN --extra-packages "$extra" -F $T/resources.ap_
# aapt package -A refuses fonts/type2.ttf beside fonts/type2.TTF; aapt add takes both.
apk=$PWD/$T/resources.ap_
(cd src/main && find assets -type f | sort | xargs aapt add "$apk" >/dev/null)

ids() { sed -n -E '/class [a-z_]+ *\{/{s/.*class ([a-z_]+).*/\1/;h}; /int [A-Za-z0-9_]+ *= *0x/{s/.*int ([A-Za-z0-9_]+) *= *(0x[0-9a-f]+).*/\1 \2/;G;s/(.*)\n(.*)/\2\/\1/;p}' "$1" | sort; }
drift=$(join <(ids src/main/java/com/cs/testtest/R.java) <(ids $GEN/com/cs/testtest/R.java) | awk '$2 != $3')
if [ -n "$drift" ]; then
    echo "Resource ids differ from the committed R.java (name committed aapt):"; echo "$drift"; exit 1
fi
rm $GEN/com/cs/testtest/R.java
