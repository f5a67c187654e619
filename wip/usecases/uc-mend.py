#!/usr/bin/env python3
"""Mechanical mends for the usecases area, applied to files in src (run from the worktree root)."""
import os, re, sys
AREA = ["app/usecase","app/emergency","app/realtime","app/alarm","app/provider","app/repository","app/listener",
        "app/result","com/evtadex/sister/services","com/evtadex/sister/receivers"]
LOGGER = re.compile(r"^import (app|core|app\.domain|app\.logging|app\.core)\.Logger$", re.M)
TRACKER = re.compile(r"^import (app|app\.domain)\.Tracker$", re.M)
changed = []
for a in AREA:
    for root, _, files in os.walk("src/main/java/" + a):
        for f in files:
            if not f.endswith(".kt"): continue
            p = os.path.join(root, f); s = open(p).read(); o = s
            s = LOGGER.sub("import app.domain.Logger2 as Logger", s)
            s = TRACKER.sub("import app.domain.Logger2 as Tracker", s)
            s = s.replace("import app.tracker\n", "import com.evtadex.sister.SisterApplication.Companion.tracker\n")
            if s != o:
                open(p, "w").write(s); changed.append(p)
# single-file mends
def sub(p, old, new):
    if not os.path.exists(p): return
    s = open(p).read()
    if old in s:
        open(p, "w").write(s.replace(old, new)); changed.append(p)
J = "src/main/java/"
sub(J+"app/emergency/task/StartEmergencyTask.kt", "getRemoteMonitoringUseCase.getRemoteMonitoring {", "getRemoteMonitoringUseCase.loadDashboard {")
sub(J+"app/emergency/task/ShowEmergencyReminderTask.kt", "getRemoteMonitoringUseCase.getRemoteMonitoring {", "getRemoteMonitoringUseCase.loadDashboard {")
sub(J+"com/evtadex/sister/services/realtime/WakeUpService.kt", "monitoringRepository.loadMonitoring { event ->", "monitoringRepository.loadDashboard { event ->")
sub(J+"com/evtadex/sister/services/realtime/WakeUpService.kt", "    private val logger: Logger2 = DependencyContainer.instance.logger", "    val logger: Logger2 = DependencyContainer.instance.logger")
print("\n".join(sorted(set(changed))))
sub(J+"app/usecase/PanicServiceProbe.kt", "useCase.accessibilityProvider.isAccessibilityEnabled()", "useCase.accessibilityProvider.isAvailable()")
sub(J+"app/usecase/GetEmergencyNumberTask.kt", "useCase.emergencyNumberProvider.decodeTwoLetterCode(country)", "useCase.emergencyNumberProvider.encode(country)")
sub(J+"app/realtime/DeterrenceAlarmRestarter.kt", "import extensions.postDelayedOnMainThread", "import app.util.postDelayedOnMainThread")
sub(J+"app/usecase/DeterrenceAlertCheckTask.kt", "useCase.monitoringController.loadMonitoring()", "useCase.monitoringController.currentMonitoring")
sub(J+"app/usecase/DeterrenceAlertCheckTask.kt", "useCase.monitoringController.saveMonitoring(loaded)", "useCase.monitoringController.setMonitoring(loaded)")
# Applied (both files back in src): MonitoringController.startEmergency takes GeoPoint?
sub(J+"app/usecase/CreateAlertUseCase.kt", "eventHelper.listen(this,", "eventHelper.subscribe(this,")
sub(J+"app/usecase/CreateAlertUseCase.kt", "monitoringController.startAlert(location)", "monitoringController.startEmergency(location)")
sub(J+"app/usecase/CreateAlertUseCase.kt", "monitoringRepository.reset()", "monitoringRepository.onFinish()")
sub(J+"app/usecase/CreateEmergencyAlertUseCase.kt", "monitoringController.createEmergencyAlert(null)", "monitoringController.startEmergency(null)")
# Applied (back in src): AccountApi.notifyPending; the callback's isActive reads it, referralData.data is getUser().id, url may be null
sub(J+"app/usecase/NotifyReferralCodeCallback.kt", "task.appController.getState()", "task.appController.state")
sub(J+"app/usecase/NotifyReferralCodeCallback.kt", "task.userController.notifyReferral(tracking)", "task.userController.checkCode(tracking)")
# Waiting for data: AccountApi's firebase sign-in takes a non-null id; LoginRecoveryCallback needs setKey/monitoring members
sub(J+"app/usecase/LoginFetchTask.kt", "useCase.userController.logIn(country.id, phone, credentials)", "useCase.userController.signIn(country.id, phone, credentials)")
sub(J+"app/usecase/LoginFetchTask.kt", "useCase.userController.signInToFirebase(", "useCase.userController.checkLogin(")
sub(J+"app/usecase/LoginRecoveryCallback.kt", "useCase.userController.saveUser(user)", "useCase.userController.setUser(user)")
sub(J+"app/usecase/LoginRecoveryCallback.kt", "useCase.userFirebaseEventsHub.onLogin()", "useCase.userFirebaseEventsHub.startListening()")
sub(J+"app/usecase/MonitoringUpdateLambda.kt", "this.owner.monitoringController.saveMonitoring(newMonitoring)", "this.owner.monitoringController.setMonitoring(newMonitoring)")
# Register wizard B6: LoginSuccessHandler is back (AccountApi.setCountry(Country?), setKey stores the password hash,
# UserSyncUseCase's values public). LoginTask waits for a non-null firebaseId; CheckPasswordTask for UserKeyUseCase (then
# AccountApi.getPasswordHash() = LocalDataStore.password).
sub(J+"app/usecase/LoginTask.kt", "useCase.userController.signInToFirebase(", "useCase.userController.checkLogin(")
sub(J+"app/usecase/LoginSuccessHandler.kt", "useCase.mementoHelper.rememberEmail(email)", "useCase.mementoHelper.onError(email)")
sub(J+"app/usecase/LoginSuccessHandler.kt", "useCase.userController.setLoggedIn(true)", "useCase.userController.setSyncEnabled(true)")
sub(J+"app/usecase/LoginSuccessHandler.kt", "useCase.userController.saveUser(user)", "useCase.userController.setUser(user)")
sub(J+"app/usecase/LoginSuccessHandler.kt", "CountryTwoLetterCode.fromValue(countryCodeName).value", "CountryTwoLetterCode(countryCodeName).value")
sub(J+"app/usecase/LoginSuccessHandler.kt", "useCase.userController.saveCountry(country)", "useCase.userController.setCountry(country)")
sub(J+"app/usecase/LoginSuccessHandler.kt", "useCase.cryptoHelper.encrypt(email)", "useCase.cryptoHelper.transform(email)")
sub(J+"app/usecase/LoginSuccessHandler.kt", "useCase.userFirebaseEventsHub.subscribe()", "useCase.userFirebaseEventsHub.startListening()")
sub(J+"app/usecase/LoginRecoveryCallback.kt", "useCase.monitoringController.monitoringResult", "useCase.monitoringController.currentMonitoring")
# MonitoringController now declares updateMonitoring, stopCurrentMonitoring/stopMonitoring(password), checkPin (alerts:StopAlert),
# setLastSyncTime; these callers wait for other parts (ServerContactsRepository/AlertsApi/LocationTracker members, resultOf,
# MonitoringUseCase.dispatch): their mends to members that exist under other names.
sub(J+"app/usecase/MonitoringUpdateLambda.kt", "this.owner.monitoringController!!.contactIds = newMonitoring.contactIds", "this.owner.monitoringController.saveContacts(newMonitoring.contactIds)")
sub(J+"app/usecase/StopMonitoringTask2.kt", "task.monitoringController.clearCachedMonitorings()", "task.monitoringController.clearMonitoring()")
sub(J+"app/usecase/StopEmergencyAlarmTask.kt", "useCase.monitoringController.resetAlarm()", "useCase.monitoringController.resetMonitoring()")
sub(J+"app/usecase/SessionResetLambda.kt", "this.owner.monitoringController!!.setSessionState(", "this.owner.monitoringController!!.setActive(")
sub(J+"app/usecase/ListenMonitoringTask.kt", "owner.monitoringController.listenMonitoring(churchId, userId, update)", "owner.monitoringController.fetchViewer(churchId, userId, update)")
sub(J+"app/usecase/ListenMonitoringTask.kt", "owner.monitoringController.toRemovable(userId, listener)", "owner.monitoringController.removeMonitoring(userId, listener)")
