#!/usr/bin/env bash
# Starts the program under Robolectric (its host here) with the server stand-in and its sample data:
# launcher, first-use steps, login, the next start's auto-login, then prints what the main screen
# shows and saves target/main-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false -Dscreenshot="$PWD/target/main-screen.png" \
  -Dsurefire.printSummary=false 2>&1 | grep -E '^(MAIN SCREEN SHOWS|SCREENSHOT):' || { echo "start failed: see target/surefire-reports"; exit 1; }
