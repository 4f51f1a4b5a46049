#!/bin/bash
# android.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
# Run by Maven (generate-sources): unpacks the AARs' classes onto the class path, stages the
# sources that are in the build (all of src/main/java but the files named in
# build/not-yet-built.txt and the first commit's stale R.java / R$id.java), and runs Debian's
# aapt over src/main/res and the AARs' resources to make R and target/app-res.apk.
set -euo pipefail
base=$1; target=$2; fw=$3
classes=$target/classes; tclasses=$target/test-classes
mkdir -p "$classes" "$tclasses" "$target/aar"

# --- staged sources
staged=$target/staged-src
rm -rf "$staged"; cp -al "$base/src/main/java" "$staged"
rm -f "$staged/com/pelralia/threefivetwoaircleaner/R.java" "$staged/com/pelralia/threefivetwoaircleaner/R\$id.java"
while IFS= read -r f; do
  case "$f" in ''|'#'*) continue;; esac
  rm -f "$staged/${f#src/main/java/}"
done < "$base/build/not-yet-built.txt"

# --- AARs
explode() {  # explode AAR DEST_DIR CLASSES_DIR
  local aar=$1 dest=$2 cls=$3
  rm -rf "$dest"; mkdir -p "$dest"
  unzip -q -o "$aar" -d "$dest" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  if [ -d "$dest/res" ]; then   # aapt v1 compatibility of aapt2-era AAR resources
    find "$dest/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
    find "$dest/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$cls" -x 'META-INF/*' 2>/dev/null || true
  done
  return 0
}
stamp=$target/aar/.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar-files" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
  for a in "$target"/aar-files/main/*.aar; do [ -e "$a" ] || continue
    explode "$a" "$target/aar/$(basename "$a" .aar)" "$classes"; done
  for a in "$target"/aar-files/test/*.aar; do [ -e "$a" ] || continue
    n=$(basename "$a" .aar); [ -d "$target/aar/$n" ] && continue
    explode "$a" "$target/aar-test/$n" "$tclasses"; done
  touch "$stamp"
fi

# --- resources
out_r=$target/generated-sources/r; rm -rf "$out_r"; mkdir -p "$out_r"
res_args=(-S "$base/src/main/res")
pkgs=(com.pelralia.droid com.pelralia.watermap352 com.bigkoo.pickerview com.velmevan.easy.joine.lib)
for d in "$target"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$pkg" in android.support.*|android.arch.*) continue;; esac   # old support lib: classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res_args+=(-S "$d/res"); [ -n "$pkg" ] && pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -I "$fw" -J "$out_r" --extra-packages "$extra" -F "$target/app-res.apk"
echo "android.sh: $(ls "$target"/aar | wc -l) AARs, $(find "$staged" -type f | wc -l) sources staged, $(find "$out_r" -name R.java | wc -l) R.java files"
