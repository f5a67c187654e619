#!/usr/bin/env python3
"""Usage: parked-list.py REPO LOG... : prints a markdown list of every file under REPO/pending with the
first compile error that parked it (taken from the newest log naming it)."""
import os, re, sys
repo = os.path.abspath(sys.argv[1]); logs = sys.argv[2:]
logs.sort(key=os.path.getmtime)
reason = {}
for log in logs:
    for line in open(log, errors='replace'):
        m = re.match(r'\[ERROR\] (?:file://)?/(?:work|tmp)/[^ :]*?/(src/main/java/[^:]+?\.(?:kt|java))(?::|:\[)[^ ]* ?(.*)', line)
        if m:
            f, msg = m.group(1), m.group(2).strip()
            if f not in reason or reason[f][0] != log:
                if f not in reason or reason[f][0] != log:
                    reason[f] = (log, msg)
pend = []
for d, _, fs in os.walk(os.path.join(repo, 'pending')):
    for f in fs:
        pend.append(os.path.relpath(os.path.join(d, f), os.path.join(repo, 'pending')))
for f in sorted(pend):
    msg = reason.get(f, (None, 'depends on other parked files'))[1]
    msg = msg.replace('|', '/')[:140]
    print(f"- `{f[len('src/main/java/'):]}`: {msg}")
