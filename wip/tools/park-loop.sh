#!/usr/bin/env bash
# Usage: park-loop.sh REPO_DIR [--unpark [DIR...]]
# With --unpark first moves every file under pending/ back to its place (only those under the given
# src/main/java/... directories when DIRs are named). Then compiles with Maven
# (offline) again and again; each first-commit file that has a compile error and is unchanged since
# the first commit is moved to pending/ with git mv. Stops when the build passes, or when an error
# is in a file that is new or edited (fix those by hand). Logs: $REPO/target/park-N.log
set -u
repo=$(cd "$1" && pwd); cd "$repo"
root=$(git rev-list --max-parents=0 HEAD | tail -n 1)
if [ "${2:-}" = "--unpark" ] && [ -d pending ]; then
  shift 2; dirs=("$@"); [ ${#dirs[@]} -eq 0 ] && dirs=(.)
  for d in "${dirs[@]}"; do [ -e "pending/$d" ] && (cd pending && find "$d" -type f); done | sed 's|^\./||' | sort -u |
    while read -r f; do mkdir -p "$(dirname "$f")"; git mv "pending/$f" "$f"; done
fi
mkdir -p /tmp/parklogs
tag=$(echo "$repo" | tr / _)
for i in $(seq 1 40); do
  log=/tmp/parklogs/$tag-$i.log
  mvn -B -o compile > "$log" 2>&1 && { echo "iteration $i: BUILD OK"; exit 0; }
  files=$( { grep -oE "^\[ERROR\] file://$repo/[^:]+" "$log" | sed "s|^\[ERROR\] file://$repo/||";
             grep -oE "^\[ERROR\] $repo/[^:]+\.java" "$log" | sed "s|^\[ERROR\] $repo/||"; } | sort -u)
  n=$(echo "$files" | grep -c .)
  echo "iteration $i: $n files with errors (log $log)"
  [ "$n" -eq 0 ] && { echo "errors not in a source file:"; grep -E "ERROR" "$log" | head -30; exit 1; }
  bad=0
  for f in $files; do
    if git diff --quiet "$root" -- "$f" 2>/dev/null && git cat-file -e "$root:$f" 2>/dev/null; then
      mkdir -p "pending/$(dirname "$f")"; git mv "$f" "pending/$f"
    else
      echo "  new or edited file has errors, not parked: $f"; bad=1
    fi
  done
  [ $bad -eq 1 ] && { grep -E "^\[ERROR\] (file://)?$repo/" "$log" | grep -vF "$repo/pending" | head -60; exit 1; }
done
