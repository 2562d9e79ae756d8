#!/bin/bash
# Build step that Maven runs before compiling: unpacks the AARs that it copied to target/aar,
# puts their classes in target/classes, makes R and the resource APK target/app.ap_ with Debian's
# aapt, and makes the GPS service stand-in's TLS key and its vehicle list in target/.
set -e
cd target
res=(-S ../src/main/res) pkgs=
mkdir -p classes generated-sources/r
for aar in aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../${aar#aar/}")
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && (cd classes && jar xf "../$jar")
	done
done
aapt package -f -m -M ../src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
	-J generated-sources/r -F app.ap_
[ -f gps-service.p12 ] || keytool -genkeypair -alias gps-service -keyalg RSA -validity 3650 \
	-dname CN=gps-service.example -ext SAN=dns:gps-service.example,dns:service.example \
	-storetype PKCS12 -keystore gps-service.p12 -storepass gps-service
cp ../stubs/gps-service/vehicles.csv .
