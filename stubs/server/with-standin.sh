#!/usr/bin/env bash
# Runs a command with the stand-in server (StandInServer.java beside this file) listening on
# 127.0.0.1:${STANDIN_PORT:-8765}, then stops the server; exits with the command's status.
set -u
cd "$(dirname "$0")/../.."
port=${STANDIN_PORT:-8765}
java stubs/server/StandInServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.2
done
"$@"
