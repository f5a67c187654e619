import json, re, os
d = json.load(open('/tmp/resgen/scan.json'))
R = '/work/wt/res/src/main/res/layout'
os.makedirs(R, exist_ok=True)
C = 'com.evtadex.sister.component.'
FQ = {'NestedScrollView': 'androidx.core.widget.NestedScrollView', 'CheckBox': 'CheckBox', 'MapView': 'com.google.android.gms.maps.MapView', 'TextView': 'TextView', 'View': 'View', 'Button': 'Button', 'ImageButton': 'ImageButton', 'ScrollView': 'ScrollView',
      'LinearLayout': 'LinearLayout', 'FrameLayout': 'FrameLayout', 'Space': 'Space', 'EditText': 'EditText', 'ProgressBar': 'ProgressBar',
      'AppCompatButton': 'androidx.appcompat.widget.AppCompatButton', 'AppCompatImageView': 'androidx.appcompat.widget.AppCompatImageView',
      'AppCompatImageButton': 'androidx.appcompat.widget.AppCompatImageButton', 'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
      'Guideline': 'androidx.constraintlayout.widget.Guideline', 'Barrier': 'androidx.constraintlayout.widget.Barrier',
      'RecyclerView': 'androidx.recyclerview.widget.RecyclerView', 'ViewPager2': 'androidx.viewpager2.widget.ViewPager2',
      'FragmentContainerView': 'androidx.fragment.app.FragmentContainerView', 'ImageView': 'ImageView', 'WebView': 'WebView',
      'SwitchCompat': 'androidx.appcompat.widget.SwitchCompat', 'CropImageView': 'com.theartofdev.edmodo.cropper.CropImageView',
      'LottieAnimationView': 'com.airbnb.lottie.LottieAnimationView'}
for c in ['LetterAvatarView', 'PasswordCustomInput', 'ToolbarDefault', 'TutorialFrameLayout', 'PageIndicator', 'InternetImageView',
          'LollipopFixedWebView', 'PhoneEditTextChecker', 'EmailEditTextChecker', 'NameEditTextChecker', 'DocumentIdEditTextChecker',
          'VerticalMenuRow', 'BigNavigationButton', 'SisterBrowser', 'ToolbarPrimaryButton', 'PolarArcView', 'SearchBox', 'FiveStarFeedback', 'StylableTextView']:
    FQ[c] = C + c
PREFIX = [('ibtn', 'ImageButton'), ('btn', 'AppCompatButton'), ('tv', 'TextView'), ('iiv', 'InternetImageView'), ('iv', 'AppCompatImageView'),
          ('rv', 'RecyclerView'), ('rw', 'RecyclerView'), ('cl', 'ConstraintLayout'), ('ll', 'LinearLayout'), ('fl', 'FrameLayout'),
          ('et', 'EditText'), ('net', 'EditText'), ('g', 'Guideline'), ('sv', 'ScrollView'), ('s', 'Space'), ('vp', 'ViewPager2'),
          ('lav', 'LetterAvatarView'), ('pb', 'ProgressBar'), ('wv', 'WebView'), ('mr', 'VerticalMenuRow'), ('bnb', 'BigNavigationButton'),
          ('pci', 'PasswordCustomInput'), ('petc', 'PhoneEditTextChecker'), ('netc', 'PhoneEditTextChecker'), ('eetc', 'EmailEditTextChecker'),
          ('tpm', 'ToolbarPrimaryButton'), ('tl', 'PageIndicator'), ('pav', 'PolarArcView'), ('b', 'Space'), ('v', 'View'), ('i', 'View')]
SPECIAL = {'toolbar': 'ToolbarDefault', 'sisterBrowser': 'SisterBrowser', 'cropImageView': 'CropImageView', 'sPremium': 'SwitchCompat',
           'amu_text': 'TextView', 'progress_bar': 'ProgressBar', 'home': 'FrameLayout', 'rootView': 'FrameLayout', 'map': 'FragmentContainerView',
           'viewPager': 'ViewPager2', 'netSearch': 'EditText', 'latvLetter': 'TextView', 'laiivAvatar': 'InternetImageView', 'bTexts': 'Barrier'}
WIDGET = {'emergency_alarm_widget', 'monitoring_widget'}
def typ(i, layout):
    if layout in WIDGET:
        return 'Button' if i.startswith('btn') else 'ImageView' if i.startswith('iv') else 'LinearLayout' if i.startswith('ll') else 'FrameLayout'
    if i in SPECIAL: return SPECIAL[i]
    t = d['idtypes'].get(i)
    if t: return t[0]
    for p, v in PREFIX:
        if i.startswith(p) and (len(i) == len(p) or i[len(p)].isupper()): return v
    return 'View'
A = 'xmlns:android="http://schemas.android.com/apk/res/android"'
def view(i, t, ind='    '):
    cls = FQ.get(t, t)
    extra = ''
    if t == 'Guideline': extra = '\n%s    android:orientation="horizontal"' % ind
    if t in ('TextView', 'AppCompatButton', 'Button') : extra = '\n%s    android:text="@string/app_name"' % ind if False else ''
    w = 'match_parent' if t in ('RecyclerView', 'ViewPager2', 'FragmentContainerView', 'ScrollView', 'WebView', 'LollipopFixedWebView', 'SisterBrowser', 'CropImageView') else 'wrap_content'
    return '%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="%s"\n%s    android:layout_height="wrap_content"%s />' % (ind, cls, ind, i, ind, w, ind, extra)
def write(name, ids, root='ConstraintLayout', types=None):
    if name in WIDGET: root = 'LinearLayout'
    rid = ''
    body = []
    for i in ids:
        t = (types or {}).get(i) or typ(i, name)
        body.append(view(i, t))
    if root in ('NestedScrollView', 'ScrollView') and body:
        body = ['    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n        android:orientation="vertical">\n\n' + '\n\n'.join('    ' + b.replace('\n', '\n    ') for b in body) + '\n    </LinearLayout>']
    rc = FQ.get(root, root)
    orient = '\n    android:orientation="vertical"' if root == 'LinearLayout' else ''
    s = '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"%s>\n\n%s\n\n</%s>\n' % (rc, A, orient, '\n\n'.join(body), rc)
    if not body: s = '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"%s />\n' % (rc, A, orient)
    open('%s/%s.xml' % (R, name), 'w').write(s)
if __name__ == '__main__':
    import sys
    over = json.load(open('/tmp/resgen/over.json')) if os.path.exists('/tmp/resgen/over.json') else {}
    TYPES = {'search_box': {'ibtnDelete': 'AppCompatImageButton', 'netSearch': 'NameEditTextChecker'},
             'subscription_menu_row': {'sPremium': 'Space'}, 'toolbar_default': {'btnPrimary': 'ToolbarPrimaryButton'},
             'view_change_contact_phone': {'netcPhone': 'NameEditTextChecker'}, 'view_change_my_document_id': {'eetcEmail': 'NameEditTextChecker'},
             'view_country_selector': {'etSearch': 'androidx.appcompat.widget.AppCompatEditText'},
             'view_walkthrough': {'vpWalkTextContainer': 'androidx.viewpager.widget.ViewPager'},
             'view_welcome': {'tvTermsAndConditions': 'StylableTextView'}}
    ROOT = {'map_text_bubble_white': 'LinearLayout', 'map_text_bubble_white_with_self': 'LinearLayout', 'map_address_bubble_white_with_self': 'LinearLayout', 'view_home_monitors_modify': 'NestedScrollView', 'view_home_monitors_request_call_success': 'NestedScrollView',
            'view_home_user_monitorings_some': 'NestedScrollView', 'view_tab_sister': 'NestedScrollView', 'view_tab_contacts': 'FrameLayout',
            'view_tab_places': 'FrameLayout', 'item_place_add': 'FrameLayout'}
    IDS = {'map_text_bubble_white': ['amu_text', 'ivTail'], 'map_text_bubble_white_with_self': ['amu_text', 'ivTail'], 'map_address_bubble_white_with_self': ['amu_text', 'ivTail'], 'item_place_add': ['ivAdd'], 'item_place_horizontal': ['bMapCenter', 'iTextBubble', 'ibtnDelete', 'iivMapImage', 'ivMarkerOwn', 'tvName', 'vSelectionHalo'],
           'item_contact_add': [], 'item_contact_address_book_header': ['btnSync'], 'item_contact_device': [], 'item_contact_server': []}
    for l, v in d['layouts'].items():
        if l in over: continue
        write(l, IDS.get(l, v['ids']), ROOT.get(l, 'ConstraintLayout'), TYPES.get(l))
    for l, v in over.items():
        write(l, v['ids'], v.get('root', 'ConstraintLayout'), v.get('types'))

    p = R + '/item_place_horizontal.xml'
    x = open(p).read()
    import re as _re
    x = _re.sub(r'<View\n(\s*)android:id="@\+id/iTextBubble"', r'<include\n\1android:id="@+id/iTextBubble"\n\1layout="@layout/map_text_bubble_white"', x)
    open(p, 'w').write(x)
