#!/usr/bin/env bash
# 替代服务器的 TLS 证书：构建时为 127.0.0.1 自签一张（只在 target/ 里，不入库），服务器用它，测试与启动信任它。
# 参数：keytool 路径、密钥库文件、口令
set -euo pipefail
keytool="$1" store="$2" pass="$3"
[ -f "$store" ] && exit 0
mkdir -p "$(dirname "$store")"
"$keytool" -genkeypair -alias qyhq -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 \
    -ext SAN=ip:127.0.0.1,dns:localhost -storetype PKCS12 -keystore "$store" -storepass "$pass" -keypass "$pass"
