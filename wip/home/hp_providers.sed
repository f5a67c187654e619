# HomePresenter: the `inject(XProvider)` / `useCase(XProvider)` names point at the unused app/home
# Extract*Lambda objects, matched by type first (issue 5): the type of the task or member each use needs.
# Applied by w3_mend.py to HomePresenter.kt (and the app/home files that read the same presenter members).
# RemoteDataSource: stateStore is never read in HomePresenter; CreateTimeFormatterLambda is the one RemoteDataSource.
s/\bRemoteDataSourceProvider\b/CreateTimeFormatterLambda/
s/\bPermissionHelperProvider\b/ExtractPermissionHelperLambda/
# SharingHelper: ActivationCheckAction / RequestPermissionAction call connectionChecker.shareBySms; the Boolean that
# HomePresenter passes is WhatsappOrSmsDialog's acceptEnabled (the WhatsApp button), i.e. isWhatsappInstalled().
s/\bConnectionCheckerProvider\b/ExtractLocationLambda/
s/\bconnectionChecker\.isConnected()/connectionChecker.isWhatsappInstalled()/
# LocationModule: subscribe(point, (GeoPoint) -> Unit) / unsubscribe(point) / start(), as WakeUpService uses it.
s/\bGpsStatusDetectorProvider\b/ExtractSessionLambda/
s/\bGpsStatusDetector\.SubscriptionPoint\.MAP\b/LocationModule.LocationSource.MAP/
s/^import app\.realtime\.tracking\.GpsStatusDetector$/import app.realtime.tracking.LocationModule/
# StateListener (ShortcutHelper): onStateChanged(active) swaps the start/stop alarm shortcut.
s/\bAlarmStateHolderProvider\b/ExtractConfigLambda/
s/\balarmStateHolder\.setAlertActive(/alarmStateHolder.onStateChanged(/
s/\bMonitoringWidgetHelperProvider\b/ExtractMonitoringWidgetHelperLambda/
s/\bAppVersionHelperProvider\b/ExtractOptionsLambda/
s/\bBatteryOptimizationHelperProvider\b/ExtractNavLambda/
s/\bPublishRealtimeInfoUseCaseProvider\b/ExtractPublishRealtimeInfoLambda/
# CreateMonitoringTask = CreateMonitoringUseCase(useCase: SyncMonitoringUseCase, ...)
s/\bCreateMonitoringUseCaseProvider\b/ExtractSyncMonitoringLambda/
# MonitoringLoadTask.launch(contactIds, ..., callback)
s/\bModifyMonitoringUseCaseProvider\b/ExtractMonitoringLoadLambda/
s/\buseCase\.update(contactIds, callback = callback)/useCase.launch(contactIds, callback = callback)/
# AddViewerPresenceTask(useCase: StartMonitoringUseCase, token)
s/\bViewerPresenceUseCaseProvider\b/ExtractStartMonitoringLambda/
# PlaceFlagFlow.observeCurrent((Boolean) -> Unit): the logged-in check (PanicButtonService uses it the same way)
s/\bLoginStateUseCaseProvider\b/ExtractPlaceFlagLambda/
s/\bloginStateUseCase\.whenLogged\b/loginStateUseCase.observeCurrent/
s/\bCreateAlertUseCaseProvider\b/ExtractCreateAlertLambda/
s/\bLoadServerContactsUseCaseProvider\b/ExtractLoadServerContactsLambda/
s/\bAppInfoUseCaseProvider\b/ExtractAppInfoLambda/
s/\bSyncDeviceUseCaseProvider\b/ExtractSyncDeviceLambda/
s/\bPushStatusUseCaseProvider\b/ExtractPushStatusLambda/
s/\bGetSettingsUseCaseProvider\b/ExtractGetSettingsLambda/
# ViewModelPresenter.ViewModelHolder is the view-model reference HomePresenter names ViewModelRef.
s/\bViewModelRef<HomeMapViewModel>/ViewModelHolder<HomeMapViewModel>/
s/\bmapViewModel\.get()/mapViewModel.viewModelOrNull()/g
# Still open (their tasks are missing; the lambda follows the task's use-case type once usecases writes it):
# StopMonitoringUseCaseProvider (StopMonitoringTask(useCase, password)), MonitoringPollingUseCaseProvider
# (MonitoringPollingTask, needs BaseUseCase.dispatcher), SendWakeUpUseCaseProvider (SendWakeUpTask(useCase, tokens)),
# StartupCheckUseCaseProvider (StartupCheckTask(useCase)), RefreshMonitoringUseCaseProvider (refresh(callback) +
# debouncer), DeviceSyncUseCaseProvider, SettingsUseCaseProvider, ContactsUseCaseProvider, NotificationUseCaseProvider,
# LocationUseCaseProvider (never read). Unused lambdas left: ExtractClearUserLambda, ExtractGetMonitoringStatusLambda,
# ExtractLoadDashboardLambda, ExtractMonitoringFlowLambda, ExtractMonitoringStartLambda, ExtractMonitoringStatusLambda,
# ExtractNotifyReferralCodeLambda, ExtractRefreshServerContactsLambda, ExtractServerContactsLambda,
# ExtractServiceWatchLambda.
# HomeMapViewModel holds the zoom as zoomState and the loaded map as lastLocation.
s/mapViewModel\.viewModelOrNull()?\.zoom?\.value/mapViewModel.viewModelOrNull()?.zoomState?.value/
s/mapViewModel\.viewModelOrNull()!!\.zoom,/mapViewModel.viewModelOrNull()!!.zoomState,/
s/mapViewModel\.viewModelOrNull()?\.map?\.value/mapViewModel.viewModelOrNull()?.lastLocation?.value/
# Then HomeMapViewModel needs `var selectedToken: String? = null` and `val isUserMonitoringsOpen = DistinctLiveData(false)`.
# HomePresenter's helper objects under the names of the unused app/home classes with the same shape and job:
s/\bappInfoUseCase\.load(AppInfoCallback(this))/appInfoUseCase.loadAppInfo(HomeAppVersionHandler(this))/
s/\bAlertCreatedAction(/ShowEmergencyNavigatorAction(/
s/\bCancelAlarmPasswordAction(/PasswordConfirmAction(/
s/\bMonitoringEndTimerTask(/RefreshTimerTask(/
s/\bUserMonitoringsChangedAction(/ShowListAction(/
s/\bMonitoringChangedAction(/DeviceConnectAction(/
s/\bPremiumStateChangedAction(/AlertDismissAction(/
# mode 0 / 1: clearBackStack (menu tab) / showSearch (profile tab)
s/\bNavBarButtonAction(/HomeDetachAction(/
s/\bLocationPermissionAction(/HomeRefreshAction(/
s/\bWakeUpRunnable(/HomeRunnable(/
s/\bPermissionDialogDismissAction(/ActionResultLambda(/
s/\bGpsStatusChangeCallback(/BooleanOptionHandler(/
s/\bMonitoringRefreshCallback(/PlaceResultHandler(/
# Open: the helper classes name HomePresenter members that HomePresenter declares under other names or not at all
# (homeActivity, forwardToOtherActivity, checkIfUserIsStillAvailable, updateMapZoom, navigationHost, cancelRefreshTimer,
# wakeTimer, startCountdownTimer, updateWakeUpState, sharingUseCase, checkPermissionsAndPrompt, isSuspended,
# monitoringCardHolder, hideAllMarkerCards, centerOnMonitoring, realtimeRepository, FeedbackScope), and HomePresenter
# uses queues that LifecycleActiveQueue lacks (uiQueue.enqueue(n, f), lifecycleQueue.enqueueFor(n, f), taskQueue.schedule).
# PREFS.md: PushStatusCallback is DismissOnFalseHandler (false → TutorialView); setMandatoryPermissionsPending → setPermissionAsked
s/\bPushStatusCallback(/DismissOnFalseHandler(/
s/\.preferences\.setMandatoryPermissionsPending(false)/.preferences.setPermissionAsked(false)/
# EventBus (EventBusImpl): subscribe / post(name, event, allowMissingListener) to one listener / send(name, event) to
# all. It keeps no sticky events, so the sticky subscription is a plain one (onAlertCreated filters old timestamps).
s/\beventBus()\.subscribeSticky(/eventBus().subscribe(/
s/\bSimpleEventListener(CreateAlertFinishedHandler(this))/CreateAlertFinishedHandler(this)/
s/\beventBus()\.post(\n                HomeUserMonitoringsTouched/eventBus().send(\n                HomeUserMonitoringsTouched/
s/\bis ModifyCard -> eventBus()\.post(/is ModifyCard -> eventBus().send(/
s/\bis StopCard -> eventBus()\.dispatch(/is StopCard -> eventBus().post(/
