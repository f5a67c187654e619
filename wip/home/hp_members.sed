# The app/home helper classes call HomePresenter members under other names; the member that does the job:
s/\.hideAllMarkerCards(/.deselectAllMarkers(/
s/\bcenterOnMonitoring\b/focusUserMonitoring/
s/\bcheckPermissionsAndPrompt(/checkMandatoryPermissions(/
s/\bconfirmStopMonitoring()/openStopMonitoringPasswordConfirmation()/
s/\bobserveServerContacts()/loadServerContacts()/
s/\bobserveLoginState()/refreshMonitoring()/
s/\bonMonitoringDataChanged(/setMonitoringData(/
s/\bcreateMonitoringFromContacts(/startMonitoring(/
s/\bcancelRefreshTimer()/cancelCardTimer()/
s/\bstartCountdownTimer()/scheduleMonitoringEndCheck()/
s/\bHomePresenter\.startCountdownTimer(screen)/screen.scheduleMonitoringEndCheck()/
