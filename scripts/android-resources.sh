#!/usr/bin/env bash
# Maven runs this in generate-sources (cwd = basedir) with target/ as its argument: it unpacks each
# AAR (classes.jar into target/classes, test-only ones into target/test-classes), maps the rating
# dialog's support-library classes to AndroidX with jarjar, copies the fonts, and runs aapt over
# src/main/res, the fonts and every AAR's res/, giving R.java for the app and each library package
# and target/android/resources.ap_.
set -euo pipefail
T=${1:-target}; APP_PKG=com.taldalix.funkymeme
FW=/usr/share/android-framework-res/framework-res.apk
OUT=$T/android
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$OUT"; mkdir -p "$OUT/aar" "$OUT/gen" "$OUT/assets" "$T/classes" "$T/test-classes"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aar-main/*.aar "$T"/aar-test/*.aar; do
  name=$(basename "$aar" .aar); d=$OUT/aar/$name
  [ -d "$d" ] && continue                      # aar-test also holds the main AARs
  unzip -qo "$aar" -d "$d"
  case "$aar" in */aar-main/*) cls=$T/classes;; *) cls=$T/test-classes;; esac
  if [ "${name%%-[0-9]*}" = ratingdialog ]; then
    printf '%s\n' 'rule android.support.v7.app.AppCompatDialog androidx.appcompat.app.AppCompatDialog' \
      'rule android.support.v4.content.ContextCompat androidx.core.content.ContextCompat' \
      'rule android.support.v4.graphics.drawable.DrawableCompat androidx.core.graphics.drawable.DrawableCompat' > "$OUT/jarjar.rules"
    java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process "$OUT/jarjar.rules" "$d/classes.jar" "$d/classes-androidx.jar"
    mv "$d/classes-androidx.jar" "$d/classes.jar"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$cls"; done
  case "$aar" in */aar-test/*) continue;; esac  # only main AARs' resources go into the app
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt 1 rejects a format on a reference to an android: attr (constraintlayout 2.x does that)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  res+=(-S "$d/res")
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$OUT/assets/"
# The fonts that R.font names are copies of the machine's DejaVu fonts (fonts-dejavu-core)
DV=/usr/share/fonts/truetype/dejavu; faces=(DejaVuSans DejaVuSerif DejaVuSansMono DejaVuSans-Bold DejaVuSerif-Bold DejaVuSansMono-Bold)
mkdir -p "$OUT/res-fonts/font"; i=0
for f in abin aitingfor amatic bow_by bungee bungee_ine bungee_s charmonman courgette dancing hewy ibeye newave ochi_and ovedby rafty rederickather rijole table; do
  cp "$DV/${faces[i++ % ${#faces[@]}]}.ttf" "$OUT/res-fonts/font/en_$f.ttf"
done
res+=(-S "$OUT/res-fonts")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A "$OUT/assets" -I "$FW" -J "$OUT/gen" -F "$OUT/resources.ap_" --extra-packages "$extra"
