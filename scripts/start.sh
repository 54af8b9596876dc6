#!/usr/bin/env bash
# Starts the app on this machine the way its host does: the courier server replacement in the
# background, then LaunchAppActivity under Robolectric (AppStart), which prints the screen reached.
# Usage: bash scripts/start.sh [LOGIN PASSWORD]   (a saved login, as after an earlier sign-in)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
java -cp "target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar" courierserver.CourierServer &
server=$!
trap 'kill $server' EXIT
sleep 1
args=()
[ $# -ge 2 ] && args=(-Dcourier.login="$1" -Dcourier.password="$2")
mvn -q -B surefire:test -Dtest=AppStart -Dcourier.host=127.0.0.1 "${args[@]}"
