import os
W = '/work/wt/res/src/main/java'
L = '/work/wt/res/src/main/res/layout'
IMP = {'TextView': 'android.widget.TextView', 'EditText': 'android.widget.EditText', 'LinearLayout': 'android.widget.LinearLayout',
       'FrameLayout': 'android.widget.FrameLayout', 'ScrollView': 'android.widget.ScrollView', 'Space': 'android.widget.Space',
       'CheckBox': 'android.widget.CheckBox', 'View': None,
       'AppCompatButton': 'androidx.appcompat.widget.AppCompatButton', 'AppCompatImageView': 'androidx.appcompat.widget.AppCompatImageView',
       'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout', 'Guideline': 'androidx.constraintlayout.widget.Guideline',
       'NestedScrollView': 'androidx.core.widget.NestedScrollView', 'RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
       'FragmentContainerView': 'androidx.fragment.app.FragmentContainerView', 'ViewPager2': 'androidx.viewpager2.widget.ViewPager2',
       'LetterAvatarView': 'com.evtadex.sister.component.LetterAvatarView', 'ToolbarDefault': 'com.evtadex.sister.component.ToolbarDefault',
       'MapView': 'com.google.android.gms.maps.MapView', 'LottieAnimationView': 'com.airbnb.lottie.LottieAnimationView'}
SCROLL = ('NestedScrollView', 'ScrollView')
def flat(tree):
    for n in tree:
        yield n
        yield from flat(n[2] if len(n) > 2 else [])
def xml(tree, ind):
    out = []
    for n in tree:
        i, t = n[0], n[1]
        kids = n[2] if len(n) > 2 else []
        cls = IMP.get(t) or t
        if cls.startswith('android.widget.'): cls = t
        w = 'match_parent' if t in ('RecyclerView', 'ViewPager2', 'FragmentContainerView', 'MapView') or kids else 'wrap_content'
        h = 'wrap_content'
        a = ['%s<%s' % (ind, cls)]
        if i: a.append('%s    android:id="@+id/%s"' % (ind, i))
        a += ['%s    android:layout_width="%s"' % (ind, w), '%s    android:layout_height="%s"' % (ind, h)]
        if t == 'Guideline': a.append('%s    android:orientation="horizontal"' % ind)
        if i == 'map' and t == 'FragmentContainerView': a.append('%s    android:name="com.google.android.gms.maps.SupportMapFragment"' % ind)
        if t == 'LinearLayout': a.append('%s    android:orientation="vertical"' % ind)
        if t in ('AppCompatButton',) and len(n) > 3: a.append('%s    android:text="@string/%s"' % (ind, n[3]))
        if kids and t in SCROLL and not (len(kids) == 1):
            kids = [(None, 'LinearLayout', kids)]
        if kids:
            out.append('\n'.join(a) + '>\n\n' + xml(kids, ind + '    ') + '\n%s</%s>' % (ind, cls))
        else:
            out.append('\n'.join(a) + ' />')
    return '\n\n'.join(out)
def gen(pkg, name, layout, root, tree, doc, root_id=None):
    write_layout = True
    nodes = ([(root_id, root)] if root_id else []) + [n for n in flat(tree) if n[0]]
    if write_layout:
        kids = tree
        if root in SCROLL and len(kids) != 1: kids = [(None, 'LinearLayout', kids)]
        rc = IMP.get(root) or root
        if rc.startswith('android.widget.'): rc = root
        rid = '\n    android:id="@+id/%s"' % root_id if root_id else ''
        s = ('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="http://schemas.android.com/apk/res/android"' + rid + '\n    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n\n%s\n\n</%s>\n') % (rc, xml(kids, '    '), rc)
        open('%s/%s.xml' % (L, layout), 'w').write(s)
    types = sorted(set([root] + [n[1] for n in nodes]))
    imps = sorted(set(['android.view.LayoutInflater', 'android.view.View', 'android.view.ViewGroup', 'androidx.viewbinding.ViewBinding'] + [IMP[t] for t in types if IMP.get(t)]))
    andr = [x for x in imps if x.startswith('android.')]
    other = [x for x in imps if not x.startswith('android.') and not x.startswith('com.')]
    com = [x for x in imps if x.startswith('com.')] + ['com.evtadex.sister.R']
    j = ['package %s;' % pkg, '']
    for grp in (andr, other, sorted(set(com))):
        if grp: j += ['import %s;' % x for x in grp] + ['']
    j += ['/**', ' * ' + doc, ' */', 'public final class %s implements ViewBinding {' % name, '', '    public final %s rootView;' % root]
    j += ['    public final %s %s;' % (n[1], n[0]) for n in nodes]
    j += ['', '    public %s(' % name, '            %s rootView%s' % (root, ',' if nodes else '')]
    j += ['            %s %s%s' % (n[1], n[0], ',' if k < len(nodes) - 1 else '') for k, n in enumerate(nodes)]
    j += ['    ) {', '        this.rootView = rootView;'] + ['        this.%s = %s;' % (n[0], n[0]) for n in nodes] + ['    }', '']
    j += ['    public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {' % name,
          '        View root = inflater.inflate(R.layout.%s, parent, false);' % layout,
          '        if (attachToParent) {', '            parent.addView(root);', '        }', '        return bind(root);', '    }', '',
          '    public static %s bind(View rootView) {' % name, '        return new %s(' % name,
          '                (%s) rootView%s' % (root, ',' if nodes else '')]
    j += [('                (%s) rootView%s' % (root, ',' if k < len(nodes) - 1 else '')) if n[0] == root_id else '                rootView.findViewById(R.id.%s)%s' % (n[0], ',' if k < len(nodes) - 1 else '') for k, n in enumerate(nodes)]
    j += ['        );', '    }', '', '    @Override', '    public View getRoot() {', '        return rootView;', '    }', '}', '']
    d = os.path.join(W, pkg.replace('.', '/'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, name + '.java'), 'w').write('\n'.join(j))

B = 'app.ui.binding'
TV, BTN, IV, CL, G = 'TextView', 'AppCompatButton', 'AppCompatImageView', 'ConstraintLayout', 'Guideline'
SPECS = [
 (B, 'HomeUserMonitoringsSomeBinding', 'view_home_user_monitorings_some', 'NestedScrollView',
  [('ivBattery', IV), ('ivMonitors', IV), ('ivTime', IV), ('llBatteryInfo', 'LinearLayout'), ('rvUserMonitorings', 'RecyclerView'),
   ('tvAlarmIsOn', TV), ('tvBattery', TV), ('tvMonitors', TV), ('tvName', TV), ('tvTime', TV), ('vBattery', 'View')],
  'Card of the journeys the user watches over: name, battery, time, watchers and the list.'),
 (B, 'ItemTutorialPageBinding', 'item_tutorial_page', CL, [('tvName', TV)], 'One page of the tutorial pager: the contact name.', 'clTutorialPage'),
 (B, 'ViewHomeMonitorsNoneBinding', 'view_home_monitors_none', CL, [('btnAddNow', BTN, [], 'sync_contacts_button')],
  'Card shown when nobody watches over the user: a button to add contacts.'),
 (B, 'ViewTutorialFakeContactsBinding', 'view_tutorial_fake_contacts', CL,
  [('btnStopMonitoring', BTN, [], 'stop_monitoring_button'), ('rvContacts', 'RecyclerView')], 'Tutorial list of sample contacts.'),
 (B, 'ViewContactsFullScreenBinding', 'view_contacts_full_screen', CL,
  [('gTopInset', G), ('llSearch', 'LinearLayout', [('ivSearch', IV), ('ivCloseSearch', IV)]), ('etSearch', 'EditText'),
   ('rvContacts', 'RecyclerView'), ('btnAddSelectedContacts', BTN)], 'Full-screen contact picker with search.'),
 (B, 'ViewDebugOptionsBinding', 'view_debug_options', 'ScrollView',
  [('llRoot', 'LinearLayout', [('btnCheckVersionMandatory', BTN), ('btnCheckVersionRecommended', BTN), ('cbForceVersion', 'CheckBox'),
    ('btnDumpTokens', BTN), ('btnForceTokenRefresh', BTN), ('btnFragmentTransition', BTN), ('etGetEmergencyNumber', 'EditText'),
    ('btnGetEmergencyNumber', BTN), ('btnLogOut', BTN), ('btnNotifyReferralCode', BTN), ('btnResetInviteTutorial', BTN),
    ('btnReverseGeocoder', BTN), ('btnShowTutorial', BTN), ('btnTestGetViewerDelta', BTN)])], 'Debug options screen: one button per action.'),
 (B, 'ViewMonitoringOptionsBinding', 'view_monitoring_options', CL,
  [('gTopInset', G), ('nsvContent', 'NestedScrollView', [('clTypeStandard', CL), ('clTypeSecurity', CL),
    ('clVariableOption', CL, [('tvVariableOption', TV)]), ('clBigDataOption', CL)])], 'Journey options: type, variable option and data option.'),
 (B, 'ViewSubscriptionsInfoBinding', 'view_subscriptions_info', CL,
  [('gTopInset', G), ('hsvContent', 'NestedScrollView', [('clPremiumBuy', CL, [('tvPremiumMonthlyPrice', TV), ('tvPremiumYearlyPrice', TV),
    ('btnPremium', BTN, [], 'premium_ad_button')]), ('clPremiumManage', CL, [('tvManagePremiumText', TV), ('btnManagePremium', BTN)]),
    ('btnRedeemCode', BTN)])], 'Premium information: buy or manage the subscription, redeem a code.'),
 (B, 'ViewSubscriptionsSelectionBinding', 'view_subscriptions_selection', CL,
  [('gTopInset', G), ('nsvContent', 'NestedScrollView', [('tvMonthlyPrice', TV), ('sPurchaseMonthly', 'Space'), ('btnPurchaseMonthly', BTN),
    ('tvYearlyPrice', TV), ('tvYearlyPrice2', TV), ('sPurchaseYearly', 'Space'), ('btnPurchaseYearly', BTN), ('btnRedeemCode', BTN)])],
  'Subscription choice: monthly or yearly purchase, redeem a code.'),
]
if __name__ == '__main__':
    for s in SPECS: gen(*s)
