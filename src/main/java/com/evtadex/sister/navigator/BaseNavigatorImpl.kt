/*
 * Serves as the shared activity base for the app's navigators: it inflates a layout, lets each
 * subclass place its first screen through setupView, and gives hosted screens keyboard, string,
 * permission and back-navigation helpers. Permission results are parked in two fields by
 * onRequestPermissionsResult and handed out later in onPostResume. Back presses are gated by the
 * presenters of visible fragments, and each resume reports the concrete class name to the tracker.
 */
package com.evtadex.sister.navigator

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.domain.Logger2 as Tracker
import app.container.DependencyContainer
import app.container.FirebaseTrackerImpl
import app.ui.fragment.BasePresenterFragment
import app.navigation.NavigatorFactoryProvider
import app.ui.screen.Checkable
import app.ui.screen.BackPressable
import app.ui.screen.BaseScreen
import app.ui.screen.PermissionCallback
import app.util.hideKeyboard
import com.evtadex.sister.R
import com.evtadex.sister.component.InAppNotificationConsumer
import com.evtadex.sister.helper.PermissionHelper

abstract class BaseNavigatorImpl : AppCompatActivity(), BaseScreen, BackPressable {

    override fun getActivity(): AppCompatActivity = this

    override fun getContext(): Context = this

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var rootView: View

    /**
     * Outcome of the last handled permission result, kept until onPostResume delivers it; null
     * means nothing is pending.
     */
    private var grantedPermissions: List<String>? = null
    private var deniedPermissions: List<String>? = null

    @LayoutRes
    open val layoutResId: Int = R.layout.navigator_single_view

    @IdRes
    open val notificationViewId: Int = R.id.flInAppNotifications

    /**
     * Created lazily through the activity's ViewModel store with a custom factory, so it survives
     * configuration changes.
     */
    private val inAppNotificationController by viewModels<InAppNotificationConsumer>(
        factoryProducer = NavigatorFactoryProvider(this)
    )

    private val permissionHelper = DependencyContainer.instance.createPermissionHelper()

    protected val screenTracker: Tracker = FirebaseTrackerImpl.getTracker()

    override fun requestPermissions(vararg permission: String) {
        permissionHelper.requestPermissions(this, *permission)
    }

    override fun showKeyboard() {
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                it,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
    }

    override fun hideKeyboard() {
        currentFocus?.hideKeyboard()
    }

    override fun openAppSettings() {
        permissionHelper.openAppSettings(this)
    }

    /**
     * Receives denied-permission outcomes in onPostResume; stays null until a screen registers
     * one.
     */
    private var permissionCallback: PermissionCallback? = null

    override fun setPermissionCallback(callback: PermissionCallback) {
        permissionCallback = callback
    }

    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    override fun showError() = Unit

    override fun finish2() = finish()

    override fun formatString(stringResource: Int, vararg values: Any?): String {
        return applicationContext.getString(stringResource, *values)
    }

    override fun getStringResource(stringResource: Int): String {
        return applicationContext.getString(stringResource)
    }

    /**
     * Skips the Checkable gate in onBackPressed by calling the framework handling directly.
     */
    override fun goBack() {
        super.onBackPressed()
    }

    /**
     * Back is ignored while any visible presenter fragment has a Checkable presenter whose
     * isChecked is false; otherwise the framework pops or finishes as usual.
     */
    override fun onBackPressed() {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible && fragment is BasePresenterFragment<*>) {
                val presenter = fragment.presenter
                if (presenter is Checkable && presenter.isChecked().not()) return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        rootView = findViewById<View>(R.id.rootView)!!
        // On recreation the fragment manager restores earlier fragments itself, so calling
        // setupView again would add a second copy.
        if (savedInstanceState == null) setupView()
        inAppNotificationController.attachToActivity(
            this,
            notificationViewId,
            "BaseNavigator"
        )
    }

    /**
     * Access point for initialization of the view.
     *
     */
    abstract fun setupView()

    /**
     * The up button goes through onBackPressed so the same Checkable gate applies.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Delivery waits until after the activity and its fragments have resumed rather than happening
     * inside onRequestPermissionsResult.
     */
    override fun onPostResume() {
        super.onPostResume()
        grantedPermissions?.also {
            if (it.isNotEmpty()) {
                (this as PermissionHelper.PermissionResultCallback).onResult(it)
                grantedPermissions = null
            }
        }
        deniedPermissions?.also {
            if (it.isNotEmpty()) {
                // A denied permission without rationale means the user chose "never ask again"
                var neverAskAgain = false
                // One permission without a rationale is enough: for denied [A, B] where only B
                // lacks a rationale, the whole list is reported with the flag true.
                for (permission in it) {
                    if (!shouldShowRequestPermissionRationale(permission)) neverAskAgain = true
                }
                if (neverAskAgain) {
                    permissionHelper.notifyCallback(
                        permissionCallback,
                        "never ask again",
                        it,
                        true
                    )
                } else {
                    permissionHelper.notifyCallback(
                        permissionCallback,
                        "ask again",
                        it,
                        false
                    )
                }
                deniedPermissions = null
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1001 is recorded; other codes just reach the superclass.
        if (requestCode == 1001) {
            if (permissions.isNotEmpty()) {
                val grantedPermissions = ArrayList<String>(permissions.size)
                val deniedPermissions = ArrayList<String>(permissions.size)
                // Split by position: [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] gives
                // granted [CAMERA] and denied [RECORD_AUDIO].
                for ((index: Int, _: String) in permissions.withIndex()) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) grantedPermissions.add(
                        permissions[index]
                    )
                    else deniedPermissions.add(permissions[index])
                }
                this.grantedPermissions = grantedPermissions
                this.deniedPermissions = deniedPermissions
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The name is the runtime subclass, e.g. ChangeMyPasswordNavigatorImpl, and is sent on
        // every resume.
        val screenName = javaClass.simpleName
        screenTracker.trackScreen(screenName)
    }

    /**
     * Fades on enter, exit and both pop directions and tags the fragment with its title; nothing
     * goes on the back stack and the commit runs asynchronously.
     */
    fun replaceFragment(id: Int, fragment: BasePresenterFragment<*>) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            replace(id, fragment, fragment.title)
            commit()
        }
    }
}
