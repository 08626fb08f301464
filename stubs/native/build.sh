#!/bin/sh
# Builds the FFmpegCmd JNI stand-in into OUT (default target/native) under every library name
# FFmpegCmd loads. Usage: stubs/native/build.sh [OUT]
set -e
OUT=${1:-target/native}
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libsfftranscoder.so" "$(dirname "$0")/ffmpegcmd.c"
for n in avutil-54 swresample-1 avcodec-56 avformat-56 swscale-3 postproc-53 avfilter-5 avdevice-56; do
    ln -sf libsfftranscoder.so "$OUT/lib$n.so"
done
