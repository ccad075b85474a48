#!/usr/bin/env bash
# Lays out a Spigot 1.8.8 server under target/ and runs it in the foreground, its console on this terminal.
# Accepts the Minecraft EULA for that folder. PORT (default 25565), JAVA_OPTS, SERVER_DIR (default target/server),
# VAULT (the Vault stand-in's jar; empty starts without it).
set -eu
cd "$(dirname "$0")"
root=$(pwd)
dir=${SERVER_DIR:-target/server}
vault=${VAULT-stubs/vault/target/Vault.jar}
jar=target/spigot-1.8.8-R.jar
[ -f "$jar" ] || mvn -q dependency:copy -Dartifact=com.github.azbh111:spigot-1.8.8:R -DoutputDirectory=target
mkdir -p "$dir/plugins"
cp target/LB_Minas.jar "$dir/plugins/"
if [ -n "$vault" ]; then cp "$vault" "$dir/plugins/"; else rm -f "$dir/plugins/Vault.jar"; fi
echo eula=true > "$dir/eula.txt"
cat > "$dir/server.properties" <<PROPS
online-mode=false
level-type=FLAT
server-port=${PORT:-25565}
spawn-protection=0
PROPS
cd "$dir"
exec java ${JAVA_OPTS:-} -cp "$root/$jar" org.bukkit.craftbukkit.Main nogui
