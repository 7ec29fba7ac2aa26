#!/usr/bin/env bash
# Makes the Android libraries (AARs) usable by Maven: installs the build extension of
# scripts/aar-handler (a dependency of type aar resolves to a jar), then, until the project's
# dependencies resolve, fetches each AAR whose jar is missing and puts its classes.jar beside it in
# the local repository as A-V.jar. The AAR itself stays there (scripts/aapt.sh reads its resources).
set -euo pipefail
cd "$(dirname "$0")/.."
repo=$(mvn -B -q -Dstyle.color=never help:evaluate -Dexpression=settings.localRepository -DforceStdout -N -f scripts/aar-handler/pom.xml | sed "s/\x1b\[[0-9;]*m//g")
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT

(cd scripts/aar-handler && jar cf "$work/aar-handler.jar" META-INF)
(cd "$work" && mvn -B -q install:install-file -Dfile=aar-handler.jar -DpomFile="$OLDPWD/scripts/aar-handler/pom.xml")

for round in $(seq 1 10); do
    if mvn -B dependency:resolve -DincludeScope=test >"$work/resolve.log" 2>&1; then
        echo "libraries resolved (round $round)"
        exit 0
    fi
    missing=$(grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' "$work/resolve.log" | grep -v '^com.garnoro:' | sort -u)
    if [ -z "$missing" ] || grep -q 'version conflict' "$work/resolve.log"; then
        cat "$work/resolve.log" >&2
        exit 1
    fi
    # One throwaway pom that asks for all the missing AARs at once, without the extension.
    {
        echo '<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
        for gav in $missing; do
            IFS=: read -r g a _ v <<<"$gav"
            echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        done
        echo '</dependencies></project>'
    } >"$work/pom.xml"
    (cd "$work" && mvn -B -q dependency:resolve >"$work/fetch.log" 2>&1) || { cat "$work/fetch.log" >&2; exit 1; }
    for gav in $missing; do
        IFS=: read -r g a _ v <<<"$gav"
        dir="$repo/${g//.//}/$a/$v"
        unzip -p "$dir/$a-$v.aar" classes.jar >"$dir/$a-$v.jar"
        rm -f "$dir/$a-$v.jar.lastUpdated"
    done
    echo "round $round: $(echo "$missing" | wc -l) AARs unpacked"
done
echo "libraries still unresolved after 10 rounds" >&2
exit 1
