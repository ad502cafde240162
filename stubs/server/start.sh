#!/bin/bash
# Starts the stand-in for the app's servers (server.py, on $STUB_ADDR, default 127.0.0.1, ports 80 and 443) after making .stubnet/ (certificate, truststore.p12, hosts).
set -e
cd "$(dirname "$0")/../.."
N=.stubnet
export STUB_ADDR=${STUB_ADDR:-127.0.0.1}
H="admin.appserver.example admin.appbuilder.example admin.menuapp.example admin.contentportal.example admin.appbackend.example admin.app-service.example api.service.example admin.apphost.example admin.reseller-api.example api.parishapps.example backend.example admin.magazine-host.example play.google.com img.youtube.com www.youtube.com"
mkdir -p $N
if [ ! -f $N/cert.pem ] || [ ! -f $N/key.pem ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stubnet -keyout $N/key.pem -out $N/cert.pem \
    -addext "subjectAltName=$(printf 'DNS:%s,' $H)IP:127.0.0.1" 2>/dev/null
  rm -f $N/truststore.p12
fi
[ -f $N/truststore.p12 ] || keytool -importcert -noprompt -alias stubnet -file $N/cert.pem -keystore $N/truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
for h in $H; do echo "$STUB_ADDR $h"; done > $N/hosts
if [ -f $N/server.pid ] && kill -0 "$(cat $N/server.pid)" 2>/dev/null; then echo "stub server already running"; exit 0; fi
nohup python3 stubs/server/server.py < /dev/null >> $N/server.log 2>&1 &
echo $! > $N/server.pid
for i in $(seq 50); do
  python3 -c "import urllib.request; urllib.request.urlopen('http://$STUB_ADDR/_stub/ping', timeout=1)" 2>/dev/null && { echo "stub server up (pid $(cat $N/server.pid))"; exit 0; }
  sleep 0.2
done
echo "stub server did not start; see $N/server.log" >&2
tail -5 $N/server.log >&2
exit 1
