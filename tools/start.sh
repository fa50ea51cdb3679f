#!/usr/bin/env bash
# The start: builds the app, runs the stand-in server (stubs/StubServer.java) and opens MainActivity
# under Robolectric (AppLauncher), which prints the screen and taps what standard input names.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -Dstyle.color=never test-compile < /dev/null
java stubs/StubServer.java "$@" > target/stub.log 2>&1 &
stub=$!
trap 'kill $stub' EXIT
until grep -q listening target/stub.log; do sleep 0.2; kill -0 $stub || { cat target/stub.log; exit 1; }; done
java -Drobolectric.usePreinstrumentedJars=false @stubs/jvm.options \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.brisaro.betterainews.AppLauncherKt 2> target/app.log
