#!/usr/bin/env bash
# Starts (or, with "stop", stops) the stand-in for the com.zalnoza app's backend, written for tests
# and local runs. Idempotent. Makes run/cert.pem + run/key.pem (self-signed, one SAN per placeholder
# host) and run/truststore.jks (password changeit) once, starts server.py in the background
# (log run/server.log, pid run/server.pid) and waits until its HTTP and HTTPS ports answer.
# Ports and address: STUB_HOST (127.0.0.1), STUB_HTTP_PORT (80), STUB_HTTPS_PORT (443).
# JVM flags for a client: -Djdk.net.hosts.file=stubs/hosts
#   -Djavax.net.ssl.trustStore=stubs/server/run/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit
set -euo pipefail

DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="$DIR/run"
PIDFILE="$RUN/server.pid"
export STUB_HOST="${STUB_HOST:-127.0.0.1}"
export STUB_HTTP_PORT="${STUB_HTTP_PORT:-80}"
export STUB_HTTPS_PORT="${STUB_HTTPS_PORT:-443}"
export STUB_CERT="${STUB_CERT:-$RUN/cert.pem}"
export STUB_KEY="${STUB_KEY:-$RUN/key.pem}"
HOSTS="u.service.example ucdn.service.example u.mangahub.example u.comics.example u.manga.example
u.manga-host.example api.comics.example api.manga.example api.manga-host.example api.service.example
api.mangahub.example col.service.example"

running() { [ -f "$PIDFILE" ] && grep -qs server.py "/proc/$(cat "$PIDFILE")/cmdline"; }   # ours, not a reused pid
answers() { (exec 3<>"/dev/tcp/$STUB_HOST/$1") 2>/dev/null; }

if [ "${1:-start}" = "stop" ]; then
  if running; then
    pid="$(cat "$PIDFILE")"
    kill "$pid"
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    echo "stand-in stopped (pid $pid)"
  else
    echo "stand-in not running"
  fi
  rm -f "$PIDFILE"
  exit 0
fi

mkdir -p "$RUN"
if [ ! -s "$STUB_CERT" ] || [ ! -s "$STUB_KEY" ]; then
  command -v openssl >/dev/null || { echo "openssl is needed (apt-get install openssl)" >&2; exit 1; }
  SAN="$(for h in $HOSTS; do printf 'DNS:%s,' "$h"; done)"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=u.service.example" \
    -addext "subjectAltName=${SAN%,}" -addext "basicConstraints=critical,CA:TRUE" \
    -keyout "$STUB_KEY" -out "$STUB_CERT" 2>/dev/null
  rm -f "$RUN/truststore.jks"
fi
if [ ! -s "$RUN/truststore.jks" ]; then
  if command -v keytool >/dev/null; then
    keytool -importcert -noprompt -alias zalnoza-stand-in -file "$STUB_CERT" \
      -keystore "$RUN/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
  else
    echo "keytool not found: no run/truststore.jks made (Java clients need it for https)" >&2
  fi
fi

if running && answers "$STUB_HTTP_PORT" && answers "$STUB_HTTPS_PORT"; then
  echo "stand-in already running (pid $(cat "$PIDFILE"))"
  exit 0
fi
running && kill "$(cat "$PIDFILE")" 2>/dev/null && sleep 0.5
nohup python3 "$DIR/server.py" >>"$RUN/server.log" 2>&1 </dev/null &
echo $! >"$PIDFILE"
for _ in $(seq 100); do
  if answers "$STUB_HTTP_PORT" && answers "$STUB_HTTPS_PORT"; then
    echo "stand-in running (pid $(cat "$PIDFILE")) on http://$STUB_HOST:$STUB_HTTP_PORT and https://$STUB_HOST:$STUB_HTTPS_PORT"
    exit 0
  fi
  kill -0 "$(cat "$PIDFILE")" 2>/dev/null || break   # just started: its cmdline may not show server.py yet
  sleep 0.1
done
echo "stand-in did not come up; see $RUN/server.log" >&2
tail -n 20 "$RUN/server.log" >&2 || true
exit 1
