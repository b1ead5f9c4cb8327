#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (run by exec-maven-plugin in generate-sources).
#
#   tools/android-res.sh <basedir> <build-dir> <app-package>
#
# Reads the AAR lists that maven-dependency-plugin:build-classpath wrote (in Maven's dependency order):
#   <build-dir>/android/aars-main.txt  compile+runtime AARs
#   <build-dir>/android/aars-test.txt  every AAR, test scope included
# and then:
#   1. unzips each AAR into <build-dir>/android/aar/<n>-<name>/ and extracts its classes.jar (and libs/*.jar)
#      into <build-dir>/classes (main AARs) or <build-dir>/test-classes (test-only AARs, e.g. androidx.test:monitor),
#      which Maven already has on the compile / test class path;
#   2. compiles every main AAR's res/ and src/main/res with aapt2, then links them (AARs as overlays in reverse
#      dependency order, the app's res last so it wins) into <build-dir>/android/resources.ap_ and writes the
#      app's R.java into <build-dir>/generated-sources/r; each AAR package gets an R.java holding only the
#      symbols of that AAR's R.txt, with the final ids of the linked app (as the Android Gradle plugin does);
#   3. writes com/android/tools/test_config.properties into <build-dir>/test-classes for Robolectric.
#
# Environment: AAPT2 (default: aapt2), ANDROID_FRAMEWORK_RES (default: Debian's API-29 framework-res.apk).
set -euo pipefail

base=$1
build=$2
app_package=$3

aapt2=${AAPT2:-aapt2}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
out=$build/android
gen=$build/generated-sources/r

if ! command -v "$aapt2" >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "android-res.sh: needs '$aapt2' and $framework (Debian: apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

rm -rf "$out/aar" "$out/flat" "$out/assets" "$gen"
mkdir -p "$out/aar" "$out/flat" "$out/assets" "$gen" "$build/classes" "$build/test-classes/com/android/tools"

# One path a line; build-classpath writes them joined with ':' on a single line.
list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }
mapfile -t main_aars < <(list "$out/aars-main.txt")
mapfile -t all_aars < <(list "$out/aars-test.txt")

flats=()      # compiled res of main AARs, in Maven's dependency order (nearest first)
lib_r=()      # "package<TAB>R.txt" of main AARs
full_r=()     # packages of main AARs without R.txt: they get a full R via --extra-packages
n=0
for aar in "${all_aars[@]}"; do
  n=$((n + 1))
  dir=$out/aar/$(printf '%03d' "$n")-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"

  dest=$build/test-classes
  is_main=false
  for m in "${main_aars[@]}"; do
    if [ "$m" = "$aar" ]; then is_main=true; dest=$build/classes; break; fi
  done

  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
    fi
  done

  $is_main || continue
  # The old support library (android.support.*, android.arch.*) is on the class path for the older Java files,
  # but its res clash with AndroidX's in aapt2 ("conflicting value"): leave them out of the link.
  case "$aar" in */com/android/support/*|*/android/arch/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$aapt2" compile --dir "$dir/res" -o "$out/flat/$(basename "$dir").zip"
    flats+=("$out/flat/$(basename "$dir").zip")
  fi
  if [ -d "$dir/assets" ]; then cp -R "$dir/assets/." "$out/assets/"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_package" ]; then
    if [ -f "$dir/R.txt" ]; then lib_r+=("$pkg"$'\t'"$dir/R.txt"); else full_r+=("$pkg"); fi
  fi
done
# A library stand-in whose code uses its library's own R (stubs/<library>/R.txt, the package in its AndroidManifest.xml)
# gets that R like an AAR, with the ids of the app's resources of the same names.
for lib in "$base"/stubs/*/; do
  if [ -f "$lib/R.txt" ]; then
    lib_r+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)"$'\t'"$lib/R.txt")
  fi
done
for assets in "$base"/stubs/*/assets "$base/src/main/assets"; do
  if [ -d "$assets" ]; then cp -R "$assets/." "$out/assets/"; fi
done

"$aapt2" compile --dir "$base/src/main/res" -o "$out/flat/app.zip"

# Overlay order = priority, last wins: farthest AAR first ... nearest AAR, then the app's own res.
link_inputs=()
for ((i = ${#flats[@]} - 1; i >= 0; i--)); do
  if [ ${#link_inputs[@]} -eq 0 ]; then link_inputs+=("${flats[i]}"); else link_inputs+=(-R "${flats[i]}"); fi
done
if [ ${#link_inputs[@]} -eq 0 ]; then link_inputs+=("$out/flat/app.zip"); else link_inputs+=(-R "$out/flat/app.zip"); fi

extra=$(if [ ${#full_r[@]} -gt 0 ]; then printf '%s\n' "${full_r[@]}" | sort -u | paste -sd: -; fi)

"$aapt2" link --auto-add-overlay \
  -I "$framework" \
  --manifest "$manifest" \
  -A "$out/assets" \
  --java "$gen" \
  --custom-package "$app_package" \
  ${extra:+--extra-packages "$extra"} \
  --output-text-symbols "$out/R.txt" \
  -o "$out/resources.ap_" \
  "${link_inputs[@]}"

# R.java for each AAR package: the symbols of its R.txt with the app's final ids (AARs may share a package).
if [ ${#lib_r[@]} -gt 0 ]; then
  printf '%s\n' "${lib_r[@]}" | sort -u |
    awk -F'\t' '{ files[$1] = files[$1] " " $2 } END { for (p in files) print p "\t" files[p] }' |
    while IFS=$'\t' read -r pkg rtxts; do
      mkdir -p "$gen/${pkg//.//}"
      # shellcheck disable=SC2086  # $rtxts is a list of paths without spaces
      awk -v pkg="$pkg" '
        FNR == NR { ids[$2 " " $3] = $0; next }   # first file: the linked app R.txt
        (($2 " " $3) in ids) && !seen[$2 " " $3]++ {
          n = split(ids[$2 " " $3], f, " ")
          value = f[4]
          for (i = 5; i <= n; i++) value = value " " f[i]
          body[$2] = body[$2] "    public static final " f[1] " " f[3] " = " value ";\n"
        }
        END {
          print "/* Generated by tools/android-res.sh from the AAR R.txt and the app R.txt. */"
          print "package " pkg ";"
          print "public final class R {"
          for (type in body) printf "  public static final class %s {\n%s  }\n", type, body[type]
          print "}"
        }' "$out/R.txt" $rtxts > "$gen/${pkg//.//}/R.java"
    done
fi

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
PROPS

echo "android-res.sh: ${#all_aars[@]} AARs (${#main_aars[@]} main), ${#lib_r[@]} library R classes from R.txt," \
  "${#full_r[@]} full; resources in $out/resources.ap_"
