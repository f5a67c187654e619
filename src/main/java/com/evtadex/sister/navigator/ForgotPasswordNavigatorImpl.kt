/*
 * Opens ForgotPasswordView with a country and phone number taken from the launching intent, and
 * acts as the host for several screen interfaces. Most of those members do nothing; showMenu only
 * sends its config to the tracker, toolbar always returns the same CounterHolder, and refresh
 * calls startSisterActivity. A DisplayCutoutDetector is attached to the lifecycle and root view in
 * onStart, and unreadCount forwards to it.
 */
package com.evtadex.sister.navigator

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.model2.Country
import app.camera.UnreadCountSource as DisplayCutoutSource
import app.ui.fragment.RegisterView as ForgotPasswordView
import app.ui.components.CounterHolder
import app.ui.components.NavBarState as FloatingNavigationConfig
import app.ui.screen.DialogHost
import app.ui.screen.MapOverlayController
import app.ui.screen.Refreshable
import app.util.fromIntent
import app.util.putCountry
import app.extensions.startSisterActivity
import com.evtadex.sister.R
import com.evtadex.sister.helper.DisplayCutoutDetector

class ForgotPasswordNavigatorImpl : BaseNavigatorImpl(), MapOverlayController, DialogHost, Refreshable,
    DisplayCutoutSource {

    override fun getImageUri(): Uri? = intent.data

    private val floatingNavigation = CounterHolder()

    override val toolbar: CounterHolder get() = floatingNavigation

    override fun showMenu(floatingNavigationConfig: FloatingNavigationConfig) {
        screenTracker.track("setFloatingNavigation", floatingNavigationConfig.toString())
    }

    private val mDisplayCutoutDetector = DisplayCutoutDetector()

    override fun onStart() {
        super.onStart()
        // rootView is assigned in onCreate, which runs before onStart, so it is ready here; attach
        // runs on each start, including returns from the background.
        mDisplayCutoutDetector.attach(lifecycle, rootView)
    }

    override fun unreadCount(): LiveData<Int> = mDisplayCutoutDetector.unreadCount()

    override fun setupView() {
        // Both extras are required: a missing country or phone throws before any fragment is
        // created.
        val country = Country.fromIntent(intent)!!
        val phone = intent.getStringExtra("phone")!!
        // Builds the transaction directly instead of using replaceFragment, so this screen gets no
        // fade animations.
        supportFragmentManager.beginTransaction().apply {
            val forgotPassword = ForgotPasswordView().apply {
                arguments = Bundle().apply {
                    putCountry(country)
                    putString("phone", phone)
                }
            }
            replace(R.id.fl_container, forgotPassword, forgotPassword.title)
            commit()
        }
    }

    override fun showSearch() = Unit

    override fun loadItem(id: Long?, callback: (() -> Unit)?) = Unit

    override fun dismissDialog() = Unit

    override fun addDialog(f: DialogHost?) = Unit

    override fun showFragment(
        dialog: Fragment,
        tag: String?,
        animation: DialogHost.TransitionType,
    ) = Unit

    override fun clearBackStack() = Unit

    override val activityHost: AppCompatActivity get() = this

    override fun hasPermission(permissionName: String?): Boolean = false

    override fun onRefresh() = Unit

    override fun refresh(){
        startSisterActivity()
    }

}
