#!/usr/bin/env bash
# Compiles every source (src/main/java, stubs/java, generated R) with javac into a private temp dir,
# safe to run beside other checks; prints the errors (all, or only those of files matching $1).
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -source 8 -target 8 -d "$out" -cp "target/aar-classes:$(cat target/cp.txt)" \
  $(find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null) > "$out.log" 2>&1
rm -rf "$out"
if [ -n "$1" ]; then grep -A2 -E "$1" "$out.log" | grep -v '^--$'; else cat "$out.log"; fi
grep -E '^[0-9]+ errors?$' "$out.log"; rm -f "$out.log"
