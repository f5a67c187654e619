/*
 * Builds a debug screen whose root is shown only in the "dev" build flavor. Each button runs one
 * diagnostic action through the use cases and helpers exposed by DeviceDisabledPresenter. Click
 * handling goes through two listener classes that hold an integer index and the owning fragment. A
 * `when` on the index picks the action, and the owner is cast back to this fragment to reach the
 * presenter. The handlers are attached only in onBeforeStop. Insets arriving through the
 * value-holder callbacks become top and bottom padding of the root layout.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.AppVersionResultHandler
import app.home.DebugResetInviteTutorialHandler
import app.home.DebugVersionHandler
import app.home.DeviceDisabledPresenter
import app.home.LetterCodeLogger
import app.home.ResultHandler
import app.home.ResultLogHandler
import app.home.ResultLogger
import app.home.TokenRefreshHandler
import app.ui.binding.ViewDebugOptionsBinding
import app.ui.contract.ScreenView
import app.ui.dialog.DeviceIdDisabledDialog
import app.ui.screen.BaseScreen
import app.ui.screen.DialogHost
import app.ui.screen.MapOverlayController
import app.container.DependencyContainer as App
import app.data.UserControllerImpl
import app.storage.LocalDataStore
import app.usecase.GetEmergencyNumberTask
import app.usecase.GetUserDataTask
import app.usecase.TokenRefreshLambda
import app.usecase.ToggleFeatureTask
import com.evtadex.domain.DeviceIdWasDisabledEvent
import com.evtadex.sister.BuildConfig
import com.evtadex.sister.ReferralPointsChanged
import app.domain.Logger2
import app.util.showFragment
import app.util.updatePaddingBottom
import app.util.updatePaddingTop

internal class DebugOptionsView : BaseViewBindingFragment<ViewDebugOptionsBinding>(), ScreenView {


    /**
     * The same string also serves as the screen title.
     */
    private val tag = "DebugOptionsViewImpl"

    private val viewModel by viewModelOf(DeviceDisabledPresenter::class)

    /**
     * Returns the delegated viewModel itself, so presenter and viewModel are one instance.
     */
    override val presenter: DeviceDisabledPresenter
        get() = viewModel

    override val title: String
        get() = tag

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewDebugOptionsBinding.inflate(inflater, container, false)

    override fun onViewBound(view: View) {
        // Other flavors still inflate and bind the layout, but GONE hides the whole root.
        binding.llRoot.visibility = if (BuildConfig.FLAVOR == "dev") View.VISIBLE else View.GONE
    }

    override fun onBeforeStop() {
        // The numbers here are only keys into the `when` of each listener class, so a new button
        // needs a matching branch there. Click listeners use 0 to 8 and input listeners use 0 to
        // 2.
        binding.btnLogOut.setOnClickListener(DebugOptionsClickListener(3, this))
        binding.btnForceTokenRefresh.setOnClickListener(DebugOptionsClickListener(4, this))
        binding.btnShowTutorial.setOnClickListener(DebugOptionsClickListener(5, this))
        binding.btnResetInviteTutorial.setOnClickListener(DebugOptionsClickListener(6, this))
        binding.btnTestGetViewerDelta.setOnClickListener(DebugOptionsClickListener(7, this))
        binding.btnNotifyReferralCode.setOnClickListener(DebugOptionsClickListener(8, this))
        binding.btnGetEmergencyNumber.setOnClickListener(DebugOptionsInputListener(0, binding, this))
        binding.btnCheckVersionRecommended.setOnClickListener(DebugOptionsInputListener(1, binding, this))
        binding.btnCheckVersionMandatory.setOnClickListener(DebugOptionsInputListener(2, binding, this))
        binding.btnReverseGeocoder.setOnClickListener(DebugOptionsClickListener(0, this))
        binding.btnFragmentTransition.setOnClickListener(DebugOptionsClickListener(1, this))
        binding.btnDumpTokens.setOnClickListener(DebugOptionsClickListener(2, this))
    }

    override fun onSecondaryValueChanged(inset: Int) {
        // The secondary value is applied as top padding and the primary value as bottom padding.
        binding.llRoot.updatePaddingTop(inset)
    }

    override fun onPrimaryValueChanged(inset: Int) {
        binding.llRoot.updatePaddingBottom(inset)
    }

    /**
     * Every branch casts owner to DebugOptionsView, so any other owner throws ClassCastException.
     * An index with no branch does nothing, because the `when` has no else.
     */
    class DebugOptionsClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    // This is null until a last position has been stored.
                    val position = App.instance.preferences.lastLocation
                    // presenter.view must be non-null when clicked; `!!` throws otherwise. The
                    // same holds in branches 2 and 3.
                    if (position != null) {
                        val geocoder = presenter.geocoderUseCase
                        // The lookup result is handed to a ResultHandler built around the
                        // presenter.
                        geocoder.fetchAddress(position, ResultHandler(presenter))
                    } else {
                        presenter.view!!.showTitle("No last position!")
                    }
                }
                1 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    val nextFragment = DebugOptionsView()
                    (presenter.host!! as DialogHost).showFragment(nextFragment)
                }
                2 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    val dataStore = App.instance.provideLocalDataStore() as LocalDataStore
                    // The resulting string is both logged at debug level and shown as the title.
                    val message = "device " + dataStore.getOrCreateDeviceId() + " api token " + dataStore.token
                    val logger = presenter.logger
                    logger.log(Logger2.LogLevel.D, "DebugOptionsPresenter", message)
                    presenter.view!!.showTitle(message)
                }
                3 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    presenter.view!!.showTitle("Logging out…")
                    // Simulates a disabled-device event with reason "Forced" and sends it through
                    // the same logout helper the presenter holds.
                    presenter.deviceLogoutHelper.onDeviceEvent(DeviceIdWasDisabledEvent("Forced"), DeviceIdDisabledDialog.DisabledReason.DISABLED)
                }
                4 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    val settingsUseCase = presenter.settingsUseCase
                    val handler = TokenRefreshHandler(presenter)
                    // TokenRefreshHandler receives the result of the task run on the settings use
                    // case.
                    settingsUseCase.execute(handler, TokenRefreshLambda(settingsUseCase, false))
                }
                5 -> {
                    val fragment = owner as DebugOptionsView
                    // The host must be a MapOverlayController. The home tab shows the tutorial
                    // when it resumes while the tutorial is marked unseen.
                    val presenter = fragment.presenter
                    // The flag must be cleared before onRefresh, so the home tab sees the tutorial
                    // as unseen when it refreshes.
                    App.instance.preferences.setTutorialSeen(false)
                    (presenter.host!! as MapOverlayController).onRefresh()
                }
                6 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    val deviceInfoUseCase = presenter.deviceInfoUseCase
                    val handler = DebugResetInviteTutorialHandler(presenter)
                    // The task runs on the device-info use case, and its result goes to
                    // DebugResetInviteTutorialHandler.
                    deviceInfoUseCase.execute(handler, ToggleFeatureTask(deviceInfoUseCase, false))
                }
                7 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    val tracker = presenter.tracker
                    val referralPointsChanged = ReferralPointsChanged()
                    // The event is sent under its simple class name, "ReferralPointsChanged".
                    tracker.send(ReferralPointsChanged::class.java.getSimpleName(), referralPointsChanged)
                    val alarmStatusUseCase = presenter.alarmStatusUseCase
                    // The use case is attached to the presenter before it executes, and the result
                    // is logged through ResultLogHandler.
                    presenter.attachUseCase(alarmStatusUseCase)
                    val handler = ResultLogHandler(presenter)
                    alarmStatusUseCase.execute(handler, GetUserDataTask(alarmStatusUseCase))
                }
                8 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    // Sets the referral-code notification flag in preferences first, then asks the
                    // contacts use case to notify. ResultLogger reports the outcome.
                    App.instance.sharedPreferencesHelper().setInstallationReferralCodeNotificationRequired(true)
                    val contactsUseCase = presenter.contactsUseCase
                    presenter.attachUseCase(contactsUseCase)
                    contactsUseCase.notifyReferralCode(true, callback = ResultLogger(presenter))
                }
            }
        }
    }

    /**
     * Keeps the binding so the text field and checkbox are read at click time, not when the
     * listener is built. Owner casting and unknown indices behave as in DebugOptionsClickListener.
     */
    class DebugOptionsInputListener(private val index: Int,
                                    private  val binding: ViewDebugOptionsBinding,
                                    private  val owner: Any
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    // The text is passed on as typed; an empty field yields an empty string.
                    val text = binding.etGetEmergencyNumber.text.toString()
                    val notificationUseCase = presenter.notificationUseCase
                    presenter.attachUseCase(notificationUseCase)
                    // The same text goes both to the logging callback and to the task, whose
                    // second argument is null.
                    notificationUseCase.execute(LetterCodeLogger(presenter, text), GetEmergencyNumberTask(notificationUseCase, null, text))
                }
                1 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    // Branches 1 and 2 both call loadAppInfo on locationUseCase. They differ only
                    // in the handler that receives the result together with this checkbox state.
                    val forceVersion = binding.cbForceVersion.isChecked
                    val versionUseCase = presenter.locationUseCase
                    presenter.attachUseCase(versionUseCase)
                    val handler = DebugVersionHandler(presenter, forceVersion)
                    versionUseCase.loadAppInfo(handler)
                }
                2 -> {
                    val fragment = owner as DebugOptionsView
                    val presenter = fragment.presenter
                    val forceVersion = binding.cbForceVersion.isChecked
                    val versionUseCase = presenter.locationUseCase
                    presenter.attachUseCase(versionUseCase)
                    val handler = AppVersionResultHandler(presenter, forceVersion)
                    versionUseCase.loadAppInfo(handler)
                }
            }
        }
    }
}
