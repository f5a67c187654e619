#!/bin/bash
# Brings the Room chain back (run from the worktree root once app.domain.ServiceComponent compiles):
# each parked file moves back with git mv and gets its mended text from wip/data/room/.
set -e
cd "$(dirname "$0")/../.."
for f in $(cd wip/data/room && find src -type f); do
  mkdir -p "$(dirname "$f")"
  if [ -f "pending/$f" ]; then git mv "pending/$f" "$f"; fi
  cp "wip/data/room/$f" "$f"
done
git rm -rq wip/data/room wip/data/apply.sh
