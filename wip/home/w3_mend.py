#!/usr/bin/env python3
"""Mechanical mends of the home area's files once they are back in src (idempotent).

Logger/App imports, library classes under shrunk names, helper imports pointed at the package that
declares the helper (scanned from src/main/java, stubs/), HomePresenter's handler names (hp_renames.sed).
Usage: w3_mend.py REPO [FILE...]  (default: every .kt file in app/home, app/homemap, app/contacts)
"""
import os, re, subprocess, sys

repo = sys.argv[1]
src = os.path.join(repo, 'src/main/java')
files = sys.argv[2:] or [os.path.join(dp, f) for d in ('app/home', 'app/homemap', 'app/contacts')
                         for dp, _, fs in os.walk(os.path.join(src, d)) for f in fs if f.endswith('.kt')]

LINE = [
    (r'^import (app|core|app\.domain|app\.logging|app\.core)\.Logger$', 'import app.domain.Logger2 as Logger'),
    (r'^import app\.Tracker$', 'import app.domain.Logger2 as Tracker'),
    (r'^import (app|core|app\.domain|app\.logging|app\.core|app\.core\.domain)\.Logger\.LogLevel$',
     'import app.domain.Logger2.LogLevel'),
    (r'^import (app|app\.main\.mobile|com\.evtadex\.sister|app\.container|base\.app\.android|app\.main\.presentation)\.App$',
     'import app.container.DependencyContainer as App'),
    (r'^import x\.r\.u$', 'import androidx.lifecycle.Observer'),
    (r'^import x\.r\.n$', 'import androidx.lifecycle.LifecycleOwner'),
    (r'^import e\.e\.g\.a\.a$', 'import com.google.maps.android.SphericalUtil'),
    (r'^import e\.e\.a\.d\.i\.c$', 'import com.google.android.gms.maps.GoogleMap'),
]
PER_FILE = {
    'ResultObserver.kt': [(r'\bu<', 'Observer<'), (r'override fun L1\(', 'override fun onChanged('),
                          (r'observer\.L1\(', 'observer.onChanged(')],
    'NullableResultObserver.kt': [(r'\bu<', 'Observer<'), (r'override fun L1\(', 'override fun onChanged('),
                                  (r'observer\.L1\(', 'observer.onChanged(')],
    'HomeMapHost.kt': [(r'val lifecycle: n$', 'val lifecycle: LifecycleOwner')],
    'MarkerClickListener.kt': [(r'\ba\.a\(', 'SphericalUtil.computeDistanceBetween(')],
    'TutorialMapLoadedAction.kt': [(r'val map: c,', 'val map: GoogleMap,')],
    'ContactSpacingDecoration.kt': [(r'parent\.O\(\)', 'parent.invalidateItemDecorations()')],
    'CountryAdapter.kt': [(r': TextView = view\.findViewById\((R\.id\.\w+)\)$', r': TextView = view.findViewById<TextView>(\1)!!')],
    'ContactPickerAdapter.kt': [(r'^import app\.core\.BaseState$', 'import e.a.c.util.Placeholder as BaseState'),
                                (r'^import app\.databinding\.', 'import app.ui.binding.'),
                                (r'^    private val state = ContactsState\(\)', '    val state = ContactsState()'),
                                (r'^    private fun toDeviceIndex\(', '    fun toDeviceIndex('),
                                (r'\$\{contact\.describeContact\(\)\}', '${FilteredContact.describeContact(contact)}'),
                                (r'Filterable, FilterAdapter \{', 'Filterable, FilterAdapter<FilteredContact> {'),
                                (r'ListFilter<OnlineStatusContact>\(', 'ListFilter(')],
    'ContactsItemDecoration.kt': [(r'view\.O\(\)', 'view.invalidateItemDecorations()'),
                                  (r'deviceContacts\.items\(\)\.size', 'deviceContacts.displayed.size')],
}
here = os.path.dirname(os.path.abspath(__file__))
# ServiceComponent's vals read as getX() (a Kotlin property can't be called so): container.patch mends them the same way
ALL = [(r'\.getMainThread\(\)', '.mainThread'), (r'\.getScheduler\(\)', '.scheduler')]
# app/home presenters name ViewModelPresenter (same package) BasePresenter; com.evtadex.sister.presenter.BasePresenter
# is another class (ctor (view, navigator)) that none of them imports
ALL += [(r'^(class \w+ : )BasePresenter<', r'\1ViewModelPresenter<')]
# ui's staged ViewModelPresenter / BaseViewBindingFragment (wip/ui/ui-mends.patch): one type parameter, and the
# weak activity reference is mainActivityInterface2 (the name ShowDialogHandler uses)
ALL += [(r'BaseViewBindingFragment<\*, \*, \*, \*>', 'BaseViewBindingFragment<*>'),
        (r'\.mainActivityInterface\?', '.mainActivityInterface2?')]
# LifecycleActiveQueue (VMP's lifecycleQueue) runs tasks while resumed: queueTask(task), putSlotTask(slot, task)
# (a newer task replaces the one in its slot), removeSlot(slot); the presenters call them under other names, and
# HomePresenter names the same queue uiQueue / taskQueue
ALL += [(r'\b(uiQueue|taskQueue)\b', 'lifecycleQueue'),
        (r'\blifecycleQueue\.(enqueue|enqueueFor|postTagged|postAt|enter|schedule)\((\s*)(\w+),', r'lifecycleQueue.putSlotTask(\2\3,'),
        (r'\blifecycleQueue\.(enqueue|postKeyed)\((\d+)\) \{', r'lifecycleQueue.putSlotTask(\2) {'),
        (r'\blifecycleQueue\.(enqueue|post|add)\b', 'lifecycleQueue.queueTask'),
        (r'\blifecycleQueue\.(exit|cancel)\(', 'lifecycleQueue.removeSlot(')]
# ViewModelPresenter's event bus is its val `tracker`; the presenters read it as getTracker() (SisterApplication's
# companion getTracker() is another thing and stays)
ALL += [(r'(?<!SisterApplication\.)\bgetTracker\(\)', 'tracker')]


def sed_rules(name):
    """s/a/b/ lines of a sed file (basic regex: ( ) literal, \\b \\. ^ $ as in Python) as (regex, text)."""
    out = []
    for l in open(os.path.join(here, name)):
        m = re.match(r's/(.*?)/(.*?)/g?\s*$', l.strip())
        if m and 'Logger' not in l:
            a = re.sub(r'([()?+|{}])', r'\\\1', m.group(1))
            out.append((a.replace('\\n', '\n'), m.group(2).replace('\\n', '\n').replace('\\', '\\\\')))
    return out


PER_FILE.setdefault('HomePresenter.kt', []).extend(sed_rules('hp_renames.sed') + sed_rules('hp_providers.sed'))
HOME_HELPERS = sed_rules('hp_members.sed')

# top-level functions declared in src and stubs: name -> packages
decl = {}
for root in (src, os.path.join(repo, 'stubs')):
    for dp, _, fs in os.walk(root):
        for f in fs:
            if not f.endswith('.kt'):
                continue
            t = open(os.path.join(dp, f), errors='replace').read()
            pm = re.search(r'^package ([\w.]+)', t, re.M)
            if not pm:
                continue
            for m in re.finditer(r'^(?:(?:inline|internal|public|suspend|infix|operator)\s+)*fun\s+(?:<[^>]*>\s*)?(?:[\w.<>?, *]+\.)?(\w+)\s*\(', t, re.M):
                decl.setdefault(m.group(1), set()).add(pm.group(1))
            for m in re.finditer(r'^(?:val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)\b', t, re.M):
                decl.setdefault(m.group(1), set()).add(pm.group(1))


def has_class(pkg, name):
    d = os.path.join(src, *pkg.split('.'))
    return os.path.exists(os.path.join(d, name + '.kt')) or os.path.exists(os.path.join(d, name + '.java'))


for p in files:
    t = open(p).read()
    lines = t.split('\n')
    base = os.path.basename(p)
    for i, l in enumerate(lines):
        for a, b in LINE:
            l = re.sub(a, b, l)
        m = re.match(r'^import ([\w.]+)\.([a-z]\w*)$', l)
        if m and not re.search(r'\.[A-Z]', m.group(1)) and m.group(2) in decl and m.group(1) not in decl[m.group(2)] and not has_class(m.group(1), m.group(2)):
            pk = sorted(decl[m.group(2)])
            if len(pk) == 1:
                l = 'import %s.%s' % (pk[0], m.group(2))
        lines[i] = l
    t2 = '\n'.join(lines)
    extra = HOME_HELPERS if '/app/home/' in p and base != 'HomePresenter.kt' else []
    for a, b in ALL + extra + PER_FILE.get(base, []):
        t2 = re.sub(a, b, t2, flags=re.M)
    if t2 != t:
        open(p, 'w').write(t2)
