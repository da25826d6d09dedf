#!/usr/bin/env bash
# Turns the AARs that Maven resolved into what javac, aapt and Robolectric need:
#  - each AAR's classes.jar and libs/*.jar unpacked into target/classes (test-only AARs into
#    target/test-classes);
#  - each AAR's res/ rewritten into forms that aapt 1 reads;
#  - aapt run over the app's manifest, res/ and assets/ and the AARs' res/: R sources under
#    target/generated-sources/r and the resource APK (target/resources.ap_) that Robolectric loads.
# Arguments: the target directory, Debian's framework-res.apk.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# The paths that dependency:list wrote, one AAR a line, in class-path order.
aars() { grep -oE '/[^ ]+\.aar' "$1" || true; }

unpack() { # AAR, folder its jars go to
  local aar=$1 out=$2 dir
  dir=$work/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && { unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || (( $? == 11 )); }
  done
  return 0
}

sources=()
packages=()
while IFS= read -r aar; do
  unpack "$aar" "$target/classes"
  dir=$work/$(basename "$aar" .aar)
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") || -f $dir/R.txt ]]; then
    packages+=("$(perl -ne 'print $1 and exit if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
  fi
  [[ -d $dir/res ]] || continue
  # aapt 1 knows no resource folders past API 29.
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$dir/res" -name '*.xml' -exec perl -0pi -e '
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{(<declare-styleable\b.*?</declare-styleable>)}{
        my $d = $1;
        $d =~ s{(<attr\b[^>]*)}{ my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a }ge;
        $d }gse;
    ' {} +
  sources+=(-S "$dir/res")
done < <(aars "$target/aars-main.txt")

main=$(aars "$target/aars-main.txt")
while IFS= read -r aar; do
  grep -qxF "$aar" <<<"$main" || unpack "$aar" "$target/test-classes"
done < <(aars "$target/aars-test.txt")

# aapt 1 cannot resolve an @id that is declared later: declare every one that is referenced.
ids=$work/ids/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat <(find "$base/src/main/res" -name '*.xml' 2>/dev/null) \
      <(for s in "${sources[@]}"; do [[ $s != -S ]] && find "$s" -name '*.xml'; done) \
    | xargs cat | grep -oE '@id/[A-Za-z0-9_.]+' | sort -u \
    | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$ids/ids.xml"

assets=()
[[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${sources[@]}" -S "$work/ids" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
