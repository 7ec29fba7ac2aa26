#!/usr/bin/env bash
# The start command: builds the app and opens MainActivity under Robolectric against the stand-in
# server (src/test/kotlin/com/garnoro/app/start/StartApp.kt). $1: texts to tap, comma-separated.
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dclick="${1:-}"
