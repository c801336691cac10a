#!/usr/bin/env bash
# Unpacks every AAR on target/aar-classpath.txt: classes.jar and libs/*.jar into target/classes,
# res/, AndroidManifest.xml and R.txt into target/aars/NNN-name/ (NNN keeps the class-path order).
set -euo pipefail
target=$1
rm -rf "$target/aars"
mkdir -p "$target/classes" "$target/aars"
n=0
for aar in $(tr ':' '\n' < "$target/aar-classpath.txt"); do
  n=$((n + 1))
  dir=$target/aars/$(printf '%03d' $n)-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qqo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || [ $? -eq 11 ]
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null
  done
  rm -rf "$dir/classes.jar" "$dir/libs"
done
