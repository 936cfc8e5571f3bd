#!/usr/bin/env bash
# Points the app's placeholder hosts at this machine for the stand-ins (see README):
# writes <dir>/hosts (read through -Djdk.net.hosts.file) and a self-signed PKCS12 key store
# <dir>/standin.p12 (password "standin") that serves the stand-ins' TLS and is the tests' trust store.
# Usage: standin-net.sh <dir>   (STANDIN_NET=127.0.N moves both stand-ins to 127.0.N.1 and .2)
set -euo pipefail
DIR=$1
REST_HOSTS="api.example api.telehealth.example app-server.example server.example telemed.example telemonitor.example messaging.example monitor-service.example"
WS_HOST="monitor.example"
mkdir -p "$DIR"
{
  NET=${STANDIN_NET:-127.0.0}
  echo "127.0.0.1 localhost $(hostname)"
  echo "$NET.1 $REST_HOSTS"
  echo "$NET.2 $WS_HOST"
} > "$DIR/hosts"
if [ ! -f "$DIR/standin.p12" ]; then
  san="ip:127.0.0.1,ip:127.0.0.2"
  for h in $REST_HOSTS $WS_HOST; do san="$san,dns:$h"; done
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$DIR/standin.p12" -storepass standin -keypass standin \
    -dname "CN=standin" -ext "SAN=$san" >/dev/null 2>&1
fi
