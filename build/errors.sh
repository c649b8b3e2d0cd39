#!/usr/bin/env bash
# Compiles every source file (profile all) and counts the compiler's errors per folder.
# Usage: [BUILD_DIR=/tmp/NAME] bash build/errors.sh [folder-regex]   (full log in BUILD_DIR/errors.log)
cd "$(dirname "$0")/.."
B="${BUILD_DIR:-$PWD/target}"
mkdir -p "$B"
mvn -B -q -Pall -Dbuild.dir="$B" compile > "$B/errors.log" 2>&1
grep -E '^\[ERROR\] /' "$B/errors.log" | sort -u | sed -E 's|^\[ERROR\] '"$PWD"'/||; s|:\[[0-9,]+\].*||' \
  | sed -E 's|^(src/main/java/)?||; s|/[^/]*$||' | sort | uniq -c | sort -rn | grep -E "${1:-.}"
echo "total: $(grep -E '^\[ERROR\] /' "$B/errors.log" | sort -u | wc -l)"
