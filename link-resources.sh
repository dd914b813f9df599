#!/usr/bin/env bash
# Run by the build before compiling: puts the AARs' classes on the class path, links the app's
# resources with theirs against Debian's framework-res.apk into R classes and a resource apk, and
# tells Robolectric where the manifest and that apk are.
set -euo pipefail
t=target
rm -rf $t/aar $t/res $t/gen
mkdir -p $t/aar $t/res $t/gen $t/classes/com/android/tools
libs=() packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -d "$dir/res" ]; then
    rm -rf "$dir"/res/*-v3[0-9]
    aapt2 compile --dir "$dir/res" -o $t/res/$name.zip
    libs+=(-R $t/res/$name.zip)
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
  fi
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${libs[@]}" -R $t/res/app.zip --java $t/gen \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $t/sumw.apk
javac -nowarn -J-Xmx4g -d $t/classes $(find $t/gen -name R.java)
cat > $t/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/sumw.apk
android_custom_package=com.garbevex.sumw
END
