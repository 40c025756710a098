#!/bin/sh
# Builds the native stand-in target/native/libmapacz.so (see mapacz.c). Usage: stubs/native/build.sh [project dir]
set -e
cd "${1:-$(dirname "$0")/../..}"
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" -o target/native/libmapacz.so stubs/native/mapacz.c -lm
