#!/bin/sh
# Run by Maven (generate-sources) from the project dir. Needs the Debian packages aapt, android-framework-res, unzip.
# 1) unpack every AAR Maven resolved (target/aar/*.aar, copied there by dependency:copy-dependencies);
# 2) unzip each AAR's classes.jar (+ libs/*.jar) into target/classes: on the compile and test class path;
# 3) aapt: R.java for the app and for every AAR package that has res (one id space),
#    and target/resources.ap_, the binary resources Robolectric loads (see test_config.properties).
set -e
T=target; S=""; P=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' module-info.class -d $T/classes 2>/dev/null
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +   # aapt 1 has no <id/>
    S="$S -S $d/res"
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
    P="$P:$p"
  fi
done
# Debian's framework-res is API 29; androidx.core names android:lStar (API 31, id 0x0101055c): a 2-attr add-on.
F=$T/fw-extra; mkdir -p $F/res/values
echo '<manifest package="android"/>' > $F/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101055c"/>
 <attr name="zzPad" format="float"/><public type="attr" name="zzPad" id="0x010107ff"/></resources>' > $F/res/values/attrs.xml
aapt package -f -x -M $F/AndroidManifest.xml -S $F/res -F $F/fw-extra.apk
mkdir -p $T/generated-sources/r; rm -f $T/resources.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages "${P#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $F/fw-extra.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ 2>&1 | grep -v 'entry count inconsistent' || true
[ -f $T/resources.ap_ ]
# razerdp.library's R$string is a first-commit file with pinned ids (res/values/public.xml): the
# generated razerdp/library/R.java keeps its other classes (R$id...) and loses its string class.
sed -i '/public static final class string {/,/^    }/d' $T/generated-sources/r/razerdp/library/R.java
# razerdp/library/R$string.java is compiled alone, before the rest: javac can't compile it beside
# the BasePopup classes, which name it as a member of an R class that the library doesn't ship.
mkdir -p $T/classes && javac -nowarn -d $T/classes 'src/main/java/razerdp/library/R$string.java'
