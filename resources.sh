# Adds Capacitor's Java and the AARs' classes; aapt links R and the apk.
set -e
c=node_modules/@capacitor/android/capacitor/src/main
cp -r $c/java/. target/r
for a in target/dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  v=$d/res/values/values.xml
  if [ -f $v ]; then sed -i 's/<id /<item type="id" /g' $v; s="$s -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $c/res $s \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/res.apk -A $c/assets \
  --custom-package com.getcapacitor.android --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
