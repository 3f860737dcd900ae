#!/bin/bash
# Stand-in for the boiler's bus and its serial adapter, a device this machine lacks: socat makes a
# pseudo-terminal pair, the logger opens one end and this script writes the frames of a hex text
# file (default: frames.hex beside it) to the other end, again every few seconds until stopped.
# Usage: stubs/ems-bus.sh [frames file] [logger's end] [bus end] [seconds between rounds]
set -e
frames=${1:-$(dirname "$0")/frames.hex}
port=${2:-/tmp/ttyEMS}
bus=${3:-/tmp/ttyBUS}
pause=${4:-5}

socat pty,raw,echo=0,link="$port" pty,raw,echo=0,link="$bus" &
socat_pid=$!
trap 'kill $socat_pid' EXIT
while [ ! -e "$bus" ] || [ ! -e "$port" ]; do sleep 0.1; done
exec 3>"$bus"
echo "Start the logger with -Dgnu.io.rxtx.SerialPorts=$port"

while true; do
    while read -r line; do
        line=${line%%#*}
        [ -z "${line// /}" ] && continue
        bytes=""
        for b in $line; do bytes+="\\x$b"; done
        printf '%b' "$bytes" >&3
        sleep 1
    done < "$frames"
    sleep "$pause"
done
