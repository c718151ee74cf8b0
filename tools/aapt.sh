#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by Maven) and makes R and the
# resource package with Debian's aapt. Library classes go to target/classes, so that
# javac and Robolectric find them beside the app's own. Also builds the asset database
# from its SQL text.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
db=src/main/assets/databases/healingDB_Ver4.db
if [ ! -f "$db" ] || [ src/main/sql/healingDB.sql -nt "$db" ]; then
    mkdir -p "$(dirname "$db")"
    rm -f "$db"
    python3 -c 'import sqlite3, sys; c = sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2]).read()); c.commit()' "$db" src/main/sql/healingDB.sql
fi
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
packages=()
res=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
        done
        # Debian's aapt1 rejects <id name="x"/> in values
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/resources.ap_"
# R's ids are constants compiled into the classes that use them: compile those again
rm -rf "$T/classes/com/belmevik" "$T/test-classes/com/belmevik"
