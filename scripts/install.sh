#!/usr/bin/env bash
# Installs what the build needs: Debian's aapt and framework resources, then the Android
# libraries (scripts/install-libs.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
bash scripts/install-libs.sh
