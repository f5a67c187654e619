/*
 * Activity-level contract that combines dialog hosting and an unread count source with menu,
 * toolbar, search, item loading and back-stack control. It has two defaults: setNavBarState
 * forwards a non-null state to showMenu and ignores null, and statusLiveData is null unless
 * overridden.
 */
package app.ui.screen

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import app.camera.UnreadCountSource
import app.ui.components.CounterHolder
import app.ui.components.NavBarState

interface ErrorAwareActivity: DialogHost,
    UnreadCountSource {

    fun showMenu(navBarState: NavBarState)
    val toolbar: CounterHolder
    fun showSearch()
    fun loadItem(id: Long?, callback: (() -> Unit)?)
    fun addDialog(dialog: DialogHost?)
    fun clearBackStack()
    val activityHost: AppCompatActivity?
    fun onRefresh()
    fun getImageUri(): Uri?
    fun setNavBarState(navBarState: NavBarState?) { navBarState?.let { showMenu(it) } }
    val statusLiveData: LiveData<Int>? get() = null
}
