#!/usr/bin/env bash
# The app's start here: builds, brings up the stand-ins from stubs/ and runs the manifest's launcher
# activity under Robolectric (its host on this machine), printing what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@" \
  | sed -n '/^== /,$p'
