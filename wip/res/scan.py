import re, os, json, collections
root = '/work/wt/res'
files = []
for base in ('pending/src/main/java', 'src/main/java'):
    for dp, dn, fn in os.walk(os.path.join(root, base)):
        for f in fn:
            if f.endswith(('.kt', '.java')): files.append(os.path.join(dp, f))
lay = collections.defaultdict(lambda: {'files': set(), 'ids': {}})
idtypes = {}
pat_types = [re.compile(r'findViewById<([\w.]+)>\(\s*R\.id\.(\w+)'), re.compile(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*as\??\s*([\w.]+)'),
             re.compile(r'val\s+\w+\s*:\s*([\w.]+)\??\s*=\s*\w*\.?findViewById\(\s*R\.id\.(\w+)'),
             re.compile(r'\(([\w.]+)\)\s*\w*\.?findViewById\(\s*R\.id\.(\w+)')]
for f in files:
    s = open(f).read()
    L = set(re.findall(r'R\.layout\.(\w+)', s))
    ids = set(re.findall(r'R\.id\.(\w+)', s))
    for p in pat_types:
        for m in p.findall(s):
            a, b = m
            t, i = (b, a) if p.pattern.startswith('findViewById\\(') else (a, b)
            idtypes.setdefault(i, set()).add(t)
    for l in L:
        lay[l]['files'].add(f.replace(root + '/', ''))
        for i in ids: lay[l]['ids'].setdefault(i, None)
out = {l: {'files': sorted(v['files']), 'ids': sorted(v['ids'])} for l, v in lay.items()}
json.dump({'layouts': out, 'idtypes': {k: sorted(v) for k, v in idtypes.items()}}, open('/tmp/resgen/scan.json', 'w'), indent=1)
for l in sorted(out): print(l, len(out[l]['files']), out[l]['ids'][:12], [os.path.basename(x) for x in out[l]['files']][:3])
