import re, os, subprocess, json
root='/work/wt/res'
names = "AvatarScreenBinding HomeUserMonitoringsSomeBinding ItemContactDeviceBinding ItemContactServerBinding ItemTutorialPageBinding ProfileScreenBinding ViewContactsFullScreenBinding ViewDebugOptionsBinding ViewEditPlaceAddressBinding ViewEditPlaceNameBinding ViewEditServerContactBinding ViewForgotPasswordBinding ViewHomeBinding ViewHomeMonitorsNoneBinding ViewHomeMonitorsRequestCallBinding ViewMonitoringDestinationBinding ViewMonitoringDurationBinding ViewMonitoringOptionsBinding ViewMyProfileBinding ViewPoliceStationDetailsBinding ViewRedeemCodeBinding ViewRedeemPointsBinding ViewRegisterBinding ViewRiskStatisticsBinding ViewSubscriptionsInfoBinding ViewSubscriptionsSelectionBinding ViewTutorialFakeContactsBinding".split()
P = r'\b((?:tv|btn|ibtn|iv|iiv|rv|rw|cl|ll|fl|et|g|sv|nsv|s|vp|lav|pb|wv|mr|bnb|pci|petc|netc|eetc|detc|tpm|tl|pav|b|v|i|hmr|vmr|sw|cb|lottie|fcv|map|mv|bt|tb|ssv|fgc|fsf|dgc|ll|sb|tbd|cv|hsv)[A-Z]\w*|toolbar|map|mapView|viewPager|root)\b'
for n in names:
    fs = subprocess.run("grep -rlw %s pending/src src --include=*.kt" % n, shell=True, cwd=root, capture_output=True, text=True).stdout.split()
    for f in fs:
        s = open(os.path.join(root, f)).read()
        local = set(re.findall(r'\b(?:val|var|fun)\s+(\w+)', s))
        ids = sorted(set(m for m in re.findall(P, s)) - local)
        lay = re.findall(r'R\.layout\.(\w+)', s)
        casts = re.findall(r'(\w+)\s+as\??\s+(NestedScrollView|ConstraintLayout|FrameLayout|LinearLayout|ScrollView|CoordinatorLayout|RelativeLayout)\b', s)
        print(n, os.path.basename(f), lay, casts, ids)
