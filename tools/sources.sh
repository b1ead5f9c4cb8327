#!/usr/bin/env bash
# Source step for the Maven build (run by exec-maven-plugin in generate-sources).
#
#   tools/sources.sh <basedir> <build-dir>
#
# Copies src/main/java and every library stand-in under stubs/<library>/ (its Java and Kotlin sources) into
# <build-dir>/app-src, the one source root that kotlinc and javac compile, leaving out each file named in
# build-excludes.txt (one file or folder a line, relative to the repository root; '#' starts a comment). That list holds
# the files that stay out of the build, untouched where they are (README.md says why).
set -euo pipefail

base=$1
out=$2/app-src

rm -rf "$out"
mkdir -p "$out"
cp -R "$base/src/main/java/." "$out/"
for lib in "$base"/stubs/*/; do
  [ -d "$lib/src" ] && cp -R "$lib/src/." "$out/"
done

n=0
if [ -f "$base/build-excludes.txt" ]; then
  while read -r path _; do
    case "$path" in ''|'#'*) continue ;; esac
    rel=${path#src/main/java/}
    if [ "$rel" = "$path" ]; then rel=${path#stubs/*/src/}; fi
    if [ -e "$out/$rel" ]; then rm -r "$out/${rel%/}"; n=$((n + 1)); fi
  done < "$base/build-excludes.txt"
fi
echo "sources.sh: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files, $n left out by build-excludes.txt"
