#!/usr/bin/env bash
# Starts the app: Start, the launcher activity, under Robolectric with the stand-in backend running
# (src/test/java/velrivex/landiis/co/tz/StartApp.java); prints the screens it opens and their texts.
cd "$(dirname "$0")/.." && mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
