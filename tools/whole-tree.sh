#!/usr/bin/env bash
# Compiles the whole tree: every file of src/main/java (the pom's exclude list ignored), stubs/ and the
# generated R, and prints the number of compile errors per folder. The build's own state is left as it is.
# Run the README's build command first (it unpacks the AARs and generates R).
# usage: tools/whole-tree.sh [-v]     (-v also prints each error line)
#        SKIP=<file listing paths> tools/whole-tree.sh   leaves those files out (e.g. library copies that stay out)
set -uo pipefail
cd "$(dirname "$0")/.."
build=$(realpath -m "${BUILD_DIR:-target}")
out=$build/whole-tree
rm -rf "$out"; mkdir -p "$out/kotlin" "$out/java"
[ -d "$build/generated-sources/aapt" ] || { echo "run the build first ($build/generated-sources/aapt is missing)" >&2; exit 1; }

kotlin=$(sed -n 's:.*<kotlin.version>\(.*\)</kotlin.version>.*:\1:p' pom.xml)
# Class path of the app: Maven dependencies, and target/classes (the AAR classes are unpacked there).
mvn -q -B -ntp -Dstyle.color=never -Dbuild.dir="$build" dependency:build-classpath -Dmdep.outputFile="$out/deps.txt" >/dev/null
cp="$(cat "$out/deps.txt"):$build/classes"
# kotlinc and the Compose compiler plugin, from ~/.m2.
cat > "$out/pom.xml" <<POM
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>$kotlin</version></dependency>
</dependencies></project>
POM
mvn -q -B -ntp -Dstyle.color=never -f "$out/pom.xml" dependency:build-classpath -Dmdep.outputFile="$out/kotlinc.txt" >/dev/null
plugin=$(find ~/.m2/repository/org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/$kotlin -name '*.jar' | head -1)

srcs=(src/main/java stubs "$build/generated-sources/aapt")
if [ -n "${SKIP:-}" ]; then   # compile a copy of src/main/java without the skipped files
  mkdir -p "$out/src"; (cd src/main/java && find . -name '*.java' -o -name '*.kt') | sed 's|^\./|src/main/java/|' | grep -vxFf "$SKIP" |
    while read -r f; do mkdir -p "$out/src/$(dirname "${f#src/main/java/}")"; cp "$f" "$out/src/${f#src/main/java/}"; done
  srcs=("$out/src" stubs "$build/generated-sources/aapt")
fi
java -cp "$(cat "$out/kotlinc.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -Xplugin="$plugin" -nowarn -cp "$cp" -d "$out/kotlin" \
  "${srcs[@]}" > "$out/kotlin.log" 2>&1
find "${srcs[@]}" -name '*.java' > "$out/java-files.txt"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -d "$out/java" \
  -cp "$out/kotlin:$cp" @"$out/java-files.txt" > "$out/java.log" 2>&1

{ grep -E '^[^ ].*\.kt:[0-9]+:[0-9]+: error:' "$out/kotlin.log" | sed -E 's|:[0-9]+:[0-9]+: error:.*||'
  grep -E '^[^ ].*\.java:[0-9]+: error:' "$out/java.log" | sed -E 's|:[0-9]+: error:.*||'
} | sed -E "s|^$PWD/||; s|^$out/src/|src/main/java/|; s|/[^/]*$||" | sort | uniq -c | sort -k2 > "$out/per-folder.txt"
[ "${1:-}" = -v ] && grep -hE '^[^ ].*\.(kt|java):[0-9]+:([0-9]+:)? error:' "$out/kotlin.log" "$out/java.log"
cat "$out/per-folder.txt"
echo "total: $(awk '{s+=$1} END {print s+0}' "$out/per-folder.txt") errors in $(wc -l < "$out/per-folder.txt") folders (logs: $out/kotlin.log, $out/java.log)"
