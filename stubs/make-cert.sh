#!/bin/bash
# Makes the stand-in server's TLS files if missing (run by Maven in generate-test-resources):
#   $1/standin/keystore.p12    self-signed key + certificate, SAN = every .example name in stubs/hosts
#   $1/standin/truststore.p12  that certificate alone, trusted directly by the test JVM
# Password of both: standin. Nothing here is committed; `mvn clean` or deleting the dir remakes them.
set -euo pipefail
out="$1/standin"
here="$(cd "$(dirname "$0")" && pwd)"
ks="$out/keystore.p12"; ts="$out/truststore.p12"; pw=standin
san=$(awk '!/^#/ && $2 ~ /\.example$/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$here/hosts")
# remade when missing or when stubs/hosts names other hosts than the last time
[ -f "$ks" ] && [ -f "$ts" ] && [ "$(cat "$out/san.txt" 2>/dev/null)" = "$san" ] && exit 0
mkdir -p "$out"
rm -f "$ks" "$ts" "$out/standin.crt"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=portal-host.example, O=stand-in" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$ks" -storepass "$pw" -keypass "$pw" -noprompt
keytool -exportcert -alias standin -keystore "$ks" -storepass "$pw" -rfc -file "$out/standin.crt"
keytool -importcert -alias standin -file "$out/standin.crt" -storetype PKCS12 -keystore "$ts" \
  -storepass "$pw" -noprompt
echo "$san" > "$out/san.txt"
