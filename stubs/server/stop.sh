#!/bin/bash
# Stops the stand-in server started by start.sh.
cd "$(dirname "$0")/../.."
P=.stubnet/server.pid
[ -f $P ] || { echo "stub server not running"; exit 0; }
pid=$(cat $P)
kill "$pid" 2>/dev/null
for i in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
rm -f $P
echo "stub server stopped"
