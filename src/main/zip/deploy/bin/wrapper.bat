@echo off
rem @app.long.name@ (@app.name@): @app.description@
rem Starts the deployed application: bin\loader.jar with java.
cd /d "%~dp0.."
set JAVA=java
if defined JAVA_HOME set JAVA=%JAVA_HOME%\bin\java
"%JAVA%" -Dapp.name=@app.name@ -jar bin\loader.jar %*
