#!/usr/bin/env bash
# Usage: loop.sh REPO [--unpark]  — like park-loop.sh, for the home area: brings back the parked files of
# app/home, app/homemap, app/contacts (not ViewModelPresenter), applies w3_mend.py, compiles, and puts each of
# them that still fails back in pending/ with its first-commit content; repeats until the build passes.
set -u
repo=$(cd "$1" && pwd); cd "$repo"; here=$(dirname "$(readlink -f "$0")")
if [ "${2:-}" = "--unpark" ]; then
  (cd pending/src/main/java && find app/home app/homemap app/contacts -type f 2>/dev/null) | grep -v 'app/home/ViewModelPresenter.kt' |
    while read -r f; do mkdir -p "src/main/java/$(dirname "$f")"; git mv "pending/src/main/java/$f" "src/main/java/$f"; done
fi
python3 "$here/w3_mend.py" "$repo"
for i in $(seq 1 40); do
  log=/tmp/w3home/loop-$i.log; mkdir -p /tmp/parklogs
  mvn -B -o compile > "$log" 2>&1 && { echo "iteration $i: BUILD OK"; exit 0; }
  files=$( { grep -oE "^\[ERROR\] file://$repo/[^:]+" "$log" | sed "s|^\[ERROR\] file://$repo/||";
             grep -oE "^\[ERROR\] $repo/[^:]+\.java" "$log" | sed "s|^\[ERROR\] $repo/||"; } | sort -u)
  n=$(echo "$files" | grep -c .); echo "iteration $i: $n files with errors ($log)"
  [ "$n" -eq 0 ] && { grep ERROR "$log" | head -20; exit 1; }
  bad=0
  for f in $files; do
    case "$f" in
      src/main/java/app/home/*|src/main/java/app/homemap/*|src/main/java/app/contacts/*)
        if git cat-file -e "HEAD:pending/$f" 2>/dev/null; then
          git checkout -- "$f" 2>/dev/null; git show "HEAD:pending/$f" > "$f"
          mkdir -p "pending/$(dirname "$f")"; git mv -f "$f" "pending/$f"; git checkout HEAD -- "pending/$f"
        else echo "  not parked in HEAD: $f"; bad=1; fi ;;
      *) echo "  error outside the home area: $f"; bad=1 ;;
    esac
  done
  [ $bad -eq 1 ] && { grep -E "^\[ERROR\]" "$log" | grep -v "/app/home/\|/app/homemap/\|/app/contacts/" | head -40; exit 1; }
done
