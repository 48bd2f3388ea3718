#!/bin/sh
set -e
npm ci
C=node_modules/@capacitor/android/capacitor B=build
mkdir -p $B
{ echo '<ivy-module version="2.0"><info module="a"/><dependencies defaultconf="default">'
printf '<dependency org="%s" name="%s" rev="%s"/>' $(awk -F"[\"':$]" '/Version = /{v[$2]=$5}
  /^ *(test)?[iI]mplementation "/{print $2,$3,v[$5]}' $C/build.gradle) \
  org.robolectric robolectric 4.18.1 org.robolectric android-all 14-robolectric-10818077
echo '</dependencies></ivy-module>'; } > $B/ivy.xml
java -jar /usr/share/java/ivy.jar -ivy $B/ivy.xml -cachepath $B/cp
ln -sf $(tr : ' ' <$B/cp) $B
for a in $B/*.aar; do unzip -qod ${a%.aar} $a; mv ${a%.aar}/classes.jar $a.jar; done
# aapt 1 rejects <id name=…/>
sed -i 's/<id name=/<item type="id" name=/' $B/*/res/values/values.xml
C=$C/src/main
aapt package -mf --auto-add-overlay -M src/main/AndroidManifest.xml -I $B/android-all* $(printf -- '-S %s ' src/main/res \
  $C/res $B/*/res) -A src/main/assets -A $C/assets -J $B -F $B/app.ap_ --custom-package com.getcapacitor.android \
  --extra-packages $(grep -ho 'package="[^"]*' $B/*/AndroidManifest.xml | cut -c10- | paste -sd:)
javac -d $B -cp "$B/*" $(find src $C/java $B -name '*.java')
java -cp "$B:$B/*:src/test/resources" org.junit.runner.JUnitCore com.altetix.app.MainActivityTest
