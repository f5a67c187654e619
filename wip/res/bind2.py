import sys
sys.path.insert(0, '/tmp/resgen')
import bind
from bind import gen, TV, BTN, IV, CL, G
import os
STAGE = sys.argv[1] if len(sys.argv) > 1 else '/tmp/resgen/stage'
bind.W = STAGE + '/java'; bind.L = STAGE + '/layout'
os.makedirs(bind.L, exist_ok=True)
C = 'com.evtadex.sister.component.'
for c in ['NameEditTextChecker', 'PhoneEditTextChecker', 'PasswordCustomInput', 'HorizontalMenuRow', 'SubscriptionMenuRow', 'SearchBox',
          'InternetImageView', 'AlertGradientView', 'PointsGaugeComponent', 'DurationGaugeComponent']:
    bind.IMP[c] = C + c
bind.IMP['ProgressBar'] = 'android.widget.ProgressBar'; bind.IMP['ImageButton'] = 'android.widget.ImageButton'
bind.IMP['AppCompatImageButton'] = 'androidx.appcompat.widget.AppCompatImageButton'
bind.IMP['IconTextRowBinding'] = None
B, D, CORE = 'app.ui.binding', 'com.evtadex.sister.databinding', 'app.core.ui.binding'
NETC, TB, LAV, HMR, MV = 'NameEditTextChecker', 'ToolbarDefault', 'LetterAvatarView', 'HorizontalMenuRow', 'MapView'
SPECS = {
 'ItemContactServerBinding': (B, 'ItemContactServerBinding', 'item_contact_server', CL,
  [('lavAvatar', LAV), ('vIsOnline', 'View'), ('vIsOffline', 'View'), ('vNotInstalledShield', 'View'), ('ivCheck', IV), ('tvName', TV),
   ('tvAppInstalled', TV)], 'Grid item of a contact who uses the app: avatar, online state, name.'),
 'ItemContactDeviceBinding': (B, 'ItemContactDeviceBinding', 'item_contact_device', CL,
  [('avatarView', LAV), ('tvName', TV), ('ivCheck', IV)], 'Row of a phone-book contact with its selection button.'),
 'ViewRiskStatisticsBinding': (CORE, 'ViewRiskStatisticsBinding', 'view_risk_statistics', CL,
  [('netcAddress', NETC), ('tvDate', TV), ('tvNearbyAlertsNumber', TV), ('tvNearbyAlertsDescription', TV), ('tvNearbyMonitoringsNumber', TV),
   ('tvNearbyMonitoringsDescription', TV), ('tvCountryAlertsNumber', TV), ('tvCountryAlertsDescription', TV), ('tvCountryMonitoringsNumber', TV),
   ('tvCountryMonitoringsDescription', TV)], 'Risk figures of the user\'s area and country.', 'clRoot'),
 'ViewHomeMonitorsRequestCallBinding': (B, 'ViewHomeMonitorsRequestCallBinding', 'view_home_monitors_request_call', CL,
  [('tvTitle', TV), ('lavAvatar', LAV), ('tvName', TV), ('btnRequestCall', BTN, [], 'call_me'), ('btnEndContactMonitoring', BTN, [], 'stop_monitoring_button')],
  'Card of a watcher: ask them to call, or stop their watch.'),
 'ViewRedeemPointsBinding': (B, 'ViewRedeemPointsBinding', 'view_redeem_points', CL,
  [('lavAvatar', LAV), ('tvName', TV), ('tvPoints', TV), ('tvGaugeStep25', TV), ('tvGaugeStep50', TV), ('tvGaugeStep75', TV), ('tvGaugeStep100', TV),
   ('tvRedeemPointsStatus', TV), ('btnRedeemPoints', BTN)], 'Referral points with their steps and the redeem button.', 'clRoot'),
 'ViewRedeemCodeBinding': (B, 'ViewRedeemCodeBinding', 'view_redeem_code', CL,
  [('gTopInset', G), ('svContent', 'ScrollView', [('netcRedeemCode', NETC)]), ('btnSave', BTN, [], 'common_send')], 'Coupon code entry.', 'clRoot'),
 'ViewRegisterBinding': (D, 'ViewRegisterBinding', 'view_register', CL,
  [('svContent', 'ScrollView', [('tvTitle', TV), ('tvSubtitle', TV), ('petcPhone', 'PhoneEditTextChecker'), ('pciPassword', 'PasswordCustomInput')]),
   ('btnContinue', BTN, [], 'common_continue')], 'Registration steps: phone and code.'),
 'ViewForgotPasswordBinding': (D, 'ViewForgotPasswordBinding', 'view_forgot_password', CL,
  [('svContent', 'ScrollView', [('tvTitle', TV), ('pciPassword', 'PasswordCustomInput'), ('tvResendCode', TV), ('tvResendCodeTimer', TV)]),
   ('btnContinue', BTN, [], 'common_continue')], 'Password recovery: the code sent to the phone.'),
 'ViewEditPlaceNameBinding': (B, 'ViewEditPlaceNameBinding', 'view_edit_place_name', CL,
  [('gTopInset', G), ('toolbar', TB), ('mvHiddenMap', MV), ('svContent', 'ScrollView', [('netcName', NETC)]), ('pbLoading', 'ProgressBar'),
   ('btnSave', BTN, [], 'common_save')], 'Name of a saved place, with the map snapshot taken behind it.'),
 'ViewEditPlaceAddressBinding': (B, 'ViewEditPlaceAddressBinding', 'view_edit_place_address', CL,
  [('gTopInset', G), ('toolbar', TB), ('netcAddress', NETC), ('rvAddress', 'RecyclerView')], 'Address search of a saved place.'),
 'ViewMonitoringDurationBinding': (D, 'ViewMonitoringDurationBinding', 'view_monitoring_duration', CL,
  [('gTopInset', G), ('toolbar', TB), ('nsvContent', 'NestedScrollView', [('clScrolledContent', CL, [('sTop', 'Space'), ('sBottom', 'Space')])]),
   ('btnModifyDuration', BTN, [], 'alarm_info_button_modify_duration'), ('btnDeactivateAlarm', BTN, [], 'disable_alarm_button')], 'Duration of a journey.'),
 'ViewMonitoringDestinationBinding': (D, 'ViewMonitoringDestinationBinding', 'view_monitoring_destination', CL,
  [('gTopInset', G), ('toolbar', TB), ('sbSearch', 'SearchBox'), ('rvAddress', 'RecyclerView'),
   ('nsvPlaces', 'NestedScrollView', [('rvPlaces', 'RecyclerView')]), ('btnRemoveAddress', BTN), ('btnAddPlace', BTN),
   ('clModifyPlace', CL, [('btnModifyPlace', BTN), ('btnRemovePlace', BTN)])], 'Destination of a journey: address search and saved places.'),
 'ViewPoliceStationDetailsBinding': (B, 'ViewPoliceStationDetailsBinding', 'view_police_station_details', CL,
  [('gTopInset', G), ('mapView', MV), ('tvTitle', TV), ('hmrAddress', HMR), ('hmrDistance', HMR), ('hmrPhoneMain', HMR)],
  'Details of a police station with its map.', 'clRoot'),
 'ViewEditServerContactBinding': (B, 'ViewEditServerContactBinding', 'view_edit_server_contact', CL,
  [('sTopInset', 'Space'), ('nsvContent', 'NestedScrollView', [('lavAvatar', LAV), ('hmrName', HMR), ('hmrPhoneMain', HMR), ('vPhoneShieldTop', 'View'),
   ('hmrPhoneSecondary', HMR), ('vPhoneShieldSecondary', 'View'), ('hmrPhoneOther', HMR), ('vPhoneShieldOther', 'View'), ('vPhoneShieldBottom', 'View'),
   ('ibtnPhone', 'ImageButton'), ('hmrEmail', HMR), ('ibtnEmail', 'ImageButton'), ('btnDelete', BTN, [], 'contact_detail_delete_now_button')])],
  'A trusted contact\'s details.'),
 'ViewMyProfileBinding': (D, 'ViewMyProfileBinding', 'view_my_profile', CL,
  [('nsvProfile', 'NestedScrollView', [('sProfileTopInset', 'Space'), ('ivAvatar', 'InternetImageView'), ('ivAvatarPremiumBadge', IV),
   ('btnAvatar', 'View'), ('tvName', TV), ('gPoints', 'PointsGaugeComponent'), ('tvPoints', TV), ('clInvite', CL), ('hmrPhoneMain', HMR),
   ('hmrEmail', HMR), ('hmrPassword', HMR), ('hmrDocumentId', HMR), ('hmrAddress', HMR), ('hmrSuscription', 'SubscriptionMenuRow'),
   ('hmrRedeemCode', HMR), ('hmrDebugOptions', HMR)]),
   ('nsvInviteOverlay', 'NestedScrollView', [('sInviteTopInset', 'Space'), ('tvInviteCode', TV), ('vInviteCheck', 'View'), ('ivInviteCheck', IV),
   ('btnInviteShare', BTN, [], 'share_sister'), ('btnInviteBack', BTN, [], 'redeem_points_back_to_profile')])], 'The user\'s profile and invitation code.'),
 'ViewHomeBinding': (B, 'ViewHomeBinding', 'view_home', CL,
  [('map', 'FragmentContainerView'), ('gTopInset', G), ('gCardOpen', G), ('gCardClosed', G), ('gMonitors', G), ('gUserMonitorings', G),
   ('gDeepLinkUserMonitorings', G), ('gGoPremium', G), ('vAlertGradient', 'AlertGradientView'), ('btnCenter', 'AppCompatImageButton'),
   ('btnAddTest', BTN), ('btnFreemiumTimeTest', BTN), ('ivMonitorsShadow', IV),
   ('clMonitors', CL, [('ivMonitorsOpenClose', IV), ('tvMonitorsOpenClose', TV), ('flMonitors', 'FrameLayout')]), ('ivUserMonitoringsShadow', IV),
   ('clUserMonitorings', CL, [('ivUserMonitoringsOpenClose', IV), ('tvUserMonitoringsOpenClose', TV), ('flUserMonitorings', 'FrameLayout')]),
   ('ivFreemiumTimeShadow', IV), ('tvGoPremium', TV), ('btnStopAlert', BTN, [], 'disable_alarm_button'),
   ('btnStopAlertCrossAppears', 'LottieAnimationView'), ('vDimFragmentTransition', 'View')], 'The home screen: map, cards, alert and premium controls.', 'clRoot'),
}
if __name__ == '__main__':
    for n in (sys.argv[2:] or SPECS):
        gen(*SPECS[n])
