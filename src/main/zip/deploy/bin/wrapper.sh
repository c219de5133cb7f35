#!/bin/sh
# @app.long.name@ (@app.name@): @app.description@
# Starts the deployed application: bin/loader.jar with java.
cd "$(dirname "$0")/.." || exit 1
JAVA=java
[ -n "$JAVA_HOME" ] && JAVA="$JAVA_HOME/bin/java"
exec "$JAVA" -Dapp.name=@app.name@ -jar bin/loader.jar "$@"
