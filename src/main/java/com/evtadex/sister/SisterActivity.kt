package com.evtadex.sister

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentContainerView
import app.container.BottomInsetObserver
import app.container.CenterTabEventHandler
import app.container.DependencyContainer
import app.container.IntentProcessedLogger
import app.container.MainNavigationController
import app.container.RightTabEventHandler
import app.model2.ImageData
import app.navigation.MainActivityNavigator
import app.ui.components.RootFragmentPager
import app.ui.screen.ActionListener
import app.ui.screen.ErrorAwareActivity
import app.ui.screen.ExtendedNavigator
import app.ui.screen.MapPresenterImpl
import app.ui.screen.MonitoringFeedbackNavigator
import app.ui.screen.NavigationScreen
import app.ui.screen.PremiumActionsImpl
import app.ui.screen.ProfilePresenter
import app.ui.screen.ScrollListener
import com.evtadex.sister.component.FloatingNavigationBar
import com.evtadex.sister.helper.PermissionHelper
import com.evtadex.sister.navigator.BaseNavigatorImpl
import com.evtadex.sister.navigator.ImageCropperNavigatorImpl
import java.io.File

/**
 * The main screen: the menu, home and profile tabs (home first) under the floating navigation bar.
 * Intents that carry one of the app's actions become ActivityAction* events for the home screen.
 */
class SisterActivity(
    private val navigation: MainNavigationController = MainNavigationController(),
    private val subscriptionsNavigator: MainActivityNavigator = MainActivityNavigator()
) : BaseNavigatorImpl(), ErrorAwareActivity by navigation, MonitoringFeedbackNavigator, PremiumActionsImpl,
    ExtendedNavigator, ActionListener by subscriptionsNavigator, ScrollListener by subscriptionsNavigator,
    ProfilePresenter, PermissionHelper.PermissionResultCallback, MapPresenterImpl {

    override val layoutResId: Int = R.layout.activity_sister

    private lateinit var pager: RootFragmentPager

    private val eventBus = DependencyContainer.instance.eventBus()

    override fun setupView() {
        supportFragmentManager.beginTransaction()
            .add(R.id.fcvMenu, tab("ViewPagerMenuNavigatorFragment"), "menu")
            .add(R.id.fcvHome, tab("ViewPagerHomeNavigatorFragment"), "home")
            .add(R.id.fcvProfile, tab("ViewPagerProfileNavigatorFragment"), "profile")
            .commitNow()
    }

    /** A tab host by class name, the way the fragment manager builds it again after a restart. */
    private fun tab(name: String) =
        supportFragmentManager.fragmentFactory.instantiate(classLoader, "com.evtadex.sister.navigator.$name")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        pager = RootFragmentPager(
            savedInstanceState, fm,
            findViewById<FragmentContainerView>(R.id.fcvMenu)!!,
            findViewById<FragmentContainerView>(R.id.fcvHome)!!,
            findViewById<FragmentContainerView>(R.id.fcvProfile)!!
        ).apply {
            fragmentSteps = fm.findFragmentByTag("menu")
            fragmentSquad = fm.findFragmentByTag("home")
            fragmentProfile = fm.findFragmentByTag("profile")
        }
        val bar = findViewById<FloatingNavigationBar>(R.id.floatingNavigationBar)!!
        navigation.initActivity = this
        navigation.clRoot = rootView as ConstraintLayout
        navigation.floatingNavigationBar = bar
        navigation.vpRoot = pager
        subscriptionsNavigator.mainActivityInterface = navigation
        bar.constraintLayout = navigation.clRoot
        bar.anchorViewId = R.id.vNavBarAnchor
        lifecycle.addObserver(bar)
        navigation.switchRootTab(pager.currentItem)
        eventBus.subscribe(this, InAppMainActivityGoToCenterEvent::class.java.simpleName, CenterTabEventHandler(navigation))
        eventBus.subscribe(this, InAppMainActivityGoToRightEvent::class.java.simpleName, RightTabEventHandler(navigation))
        navigation.displayCutoutDetector.attach(lifecycle, rootView)
        navigation.displayCutoutDetector.unreadCount().observe(this, BottomInsetObserver(navigation))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_root_fragment", pager.currentItem)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /** The home screen subscribes in its onStart, so the action is sent once the tabs are started. */
    override fun onPostResume() {
        super.onPostResume()
        val store = DependencyContainer.instance.preferences
        val timestamp = intent.getLongExtra(EXTRA_TIMESTAMP, 0)
        if (timestamp <= store.lastSisterActivityTimestamp) return
        store.setLastSisterActivityTimestamp(timestamp)
        IntentProcessedLogger(DependencyContainer.instance.logger, timestamp)(Unit)
        val event = when (intent.action) {
            ACTION_START_MONITORING -> ActivityActionStartMonitoring()
            ACTION_STOP_MONITORING -> ActivityActionStopMonitoring()
            ACTION_ADD_MONITORING_CONTACT -> ActivityActionAddMonitoringContact()
            ACTION_SHOW_MONITORING_LAST_REMOVAL -> ActivityActionShowMonitoringLastRemoval()
            ACTION_UPDATE_MONITORING_LIST -> ActivityActionUpdateMonitoringList()
            ACTION_SUBSCRIPTION_EXPIRED -> ActivityActionSubscriptionExpired()
            ACTION_START_EMERGENCY_ALARM -> ActivityActionStartEmergencyAlarm()
            ACTION_STOP_EMERGENCY_ALARM -> ActivityActionStopEmergencyAlarm()
            // A watched person's link (createMonitoringIntent): the map focuses them, also when it already runs.
            else -> intent.data?.pathSegments?.firstOrNull()?.let { HomeUserMonitoringsOpenedCard(it) }
        } ?: return
        eventBus.send(event::class.java.simpleName, event)
    }

    /** The profile screen that asked for a new avatar: it gets the cropped picture, or the cancel. */
    private var navigationListener: NavigationScreen.NavigationListener? = null

    override fun setNavigationListener(listener: NavigationScreen.NavigationListener?) {
        navigationListener = listener
    }

    /** Camera granted: a photo into the capture folder; storage granted: a picture from the gallery. */
    override fun onResult(grantedPermissionList: List<String>) {
        val pick = if (Manifest.permission.CAMERA in grantedPermissionList) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", capturedFile(PHOTO)))
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        startActivityForResult(pick, REQUEST_PICK_AVATAR)
    }

    /** The picked picture goes to the cropper (square, at most 304 px), the cropped one to the profile. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val listener = navigationListener ?: return
        if (resultCode != RESULT_OK) return listener.onNavigationCancel()
        val cropped = capturedFile(AVATAR)
        when (requestCode) {
            REQUEST_PICK_AVATAR -> startActivityForResult(
                Intent(this, ImageCropperNavigatorImpl::class.java)
                    .putExtra("icn_input_uri", data?.data ?: Uri.fromFile(capturedFile(PHOTO)))
                    .putExtra("icn_output_uri", Uri.fromFile(cropped))
                    .putExtra("icn_max_width", AVATAR_SIZE).putExtra("icn_max_height", AVATAR_SIZE),
                REQUEST_CROP_AVATAR
            )
            REQUEST_CROP_AVATAR -> listener.onNavigate(ImageData(cropped.path, AVATAR_SIZE, AVATAR_SIZE))
        }
    }

    /** A file of the folder the start clears (CapturedFilesCleaner). */
    private fun capturedFile(name: String) = File(filesDir, "CameraPictures").apply { mkdirs() }.resolve(name)

    override fun onBackPressed() {
        if (!navigation.hasPermission(null)) super.onBackPressed()
    }

    /** A screen of a tab that closes itself goes back in its tab, as a back press does. */
    override fun finish2() = onBackPressed()

    /** A police station's phone row: the dialler with its number, for the user to call. */
    override fun showFieldError(message: String) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$message")))

    /** A police station's distance row: back to the map, where its route is drawn. */
    override fun setFieldValue(value: String) = dismissDialog()

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /** The root tabs by index: 0 menu, 1 home, 2 profile. */
    @IntDef(0, 1, 2)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TabConstants

    companion object {
        private const val EXTRA_TIMESTAMP = "timestamp"
        private const val REQUEST_PICK_AVATAR = 2001
        private const val REQUEST_CROP_AVATAR = 2002
        private const val AVATAR_SIZE = 304
        private const val PHOTO = "avatar_photo.jpg"
        private const val AVATAR = "avatar.png"
        private const val ACTION_START_MONITORING = "com.evtadex.sister.action.startMonitoring"
        private const val ACTION_STOP_MONITORING = "com.evtadex.sister.action.stopMonitoring"
        private const val ACTION_ADD_MONITORING_CONTACT = "com.evtadex.sister.action.addMonitoringContact"
        private const val ACTION_SHOW_MONITORING_LAST_REMOVAL = "com.evtadex.sister.action.showMonitoringLastRemoval"
        private const val ACTION_UPDATE_MONITORING_LIST = "com.evtadex.sister.action.updateMonitoringList"
        private const val ACTION_SUBSCRIPTION_EXPIRED = "com.evtadex.sister.action.subscriptionExpired"
        private const val ACTION_START_EMERGENCY_ALARM = "com.evtadex.sister.action.startEmergencyAlarm"
        private const val ACTION_STOP_EMERGENCY_ALARM = "com.evtadex.sister.action.stopEmergencyAlarm"

        /** Started from services and widgets too, so in a new task; the timestamp marks it as unhandled. */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, SisterActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_TIMESTAMP, System.currentTimeMillis())

        @JvmStatic
        fun newInstance(context: Context, start: Boolean, fromShortcut: Boolean): Intent = createIntent(context).apply {
            action = if (start) ACTION_START_EMERGENCY_ALARM else ACTION_STOP_EMERGENCY_ALARM
            putExtra("from_shortcut", fromShortcut)
        }

        @JvmStatic
        fun getEmergencyShortcutIntent(context: Context, start: Boolean, fromShortcut: Boolean): Intent =
            newInstance(context, start, fromShortcut)

        /** Opens the main screen on the monitoring the token names. */
        @JvmStatic
        fun createMonitoringIntent(context: Context, token: String): Intent = createIntent(context).apply {
            data = Uri.Builder().scheme("sister").authority("monitoring").appendPath(token).build()
        }

        @JvmStatic
        fun createMviIntent(context: Context): Intent = createIntent(context)
    }
}
