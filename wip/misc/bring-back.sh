#!/bin/sh
# Brings back the misc area's parked files and staged helpers once DependencyContainer, FirebaseTrackerImpl and
# SisterApplication compile (container), then applies the call-site mends in mend.py. Run from the worktree root.
set -e
S=src/main/java; W=wip/misc; P=pending/src/main/java
for f in app/fragmentresult/FragmentResultChannel.kt app/image/bitmap/ResourceHelper.kt \
    app/panic/service/CreateAlertFinishedLogger.kt app/panic/service/CreateAlertResultHandler.kt \
    app/panic/service/CreateAlertStartedHandler.kt app/panic/service/LoginStateHandler.kt \
    app/panic/service/PingHandler.kt app/panic/service/ResetNotificationHandler.kt app/panic/service/SplashOpener.kt \
    app/widget/alarm/ConfirmAlarmAction.kt app/widget/alarm/ConfirmNoAlarmAction.kt app/widget/alarm/StartAlarmAction.kt \
    app/widget/alarm/RoundedCornersTransformation.kt app/widget/alarm/WidgetPhotoUpdater.kt \
    com/evtadex/sister/panicbutton/PanicButtonService.kt com/evtadex/sister/widgets/EmergencyAlarmWidgetProvider.kt \
    com/evtadex/sister/widgets/EmergencyAlarmWidgetService.kt com/evtadex/sister/widgets/MonitoringWidgetProvider.kt \
    com/evtadex/sister/widgets/MonitoringWidgetService.kt; do
  [ -f $P/$f ] && mkdir -p $(dirname $S/$f) && git mv $P/$f $S/$f
done
mkdir -p $S/app/helper/resources
cp $W/BitmapResourceExtensions.kt $S/app/image/bitmap/
cp $W/HelperResourceExtensions.kt $S/app/helper/resources/
cp $W/FragmentResultExtensions.kt $W/ViewInflation.kt $W/WidgetExtensions.kt $S/app/extensions/
cp $W/FragmentArguments.kt $S/app/util/
cp $W/Trackers.kt $S/app/
python3 - <<'PY'
S='src/main/java/'
p=S+'app/extensions/MapExtensions.kt'; s=open(p).read()
s=s.replace("import com.google.android.gms.maps.model.MapStyleOptions\n","import com.google.android.gms.maps.model.MapStyleOptions\nimport com.google.android.gms.maps.model.PolylineOptions\nimport app.image.bitmap.ResourceHelper\n")
s+=open('wip/misc/MapExt.append').read(); open(p,'w').write(s)
p=S+'common/ext/DialogExtensions.kt'; s=open(p).read()
s=s.replace("import androidx.fragment.app.Fragment\n","import android.os.Bundle\nimport androidx.fragment.app.Fragment\nimport app.fragmentresult.FragmentResultChannel\n")
w=open('wip/misc/DialogExtensions.kt').read(); s+=w[w.index('\n/** Hands'):]; open(p,'w').write(s)
PY
python3 $W/mend.py
# PasswordDialog.kt (common.ext) and FlowFragments.kt (app.extensions) go in once PasswordConfirmationFragment and
# MonitoringDurationView are Fragments again (ui).
