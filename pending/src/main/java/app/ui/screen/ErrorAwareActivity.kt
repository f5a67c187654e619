package app.ui.screen

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.camera.UnreadCountSource
import app.ui.components.CounterHolder
import app.ui.components.NavBarState

interface ErrorAwareActivity: DialogHost,
    UnreadCountSource {

    fun showMenu(navBarState: NavBarState)
    fun getToolbar(): CounterHolder
    fun showSearch()
    fun loadItem(id: Long?, callback: () -> Unit)
    fun addDialog(dialog: DialogHost)
    fun clearBackStack()
    fun getActivityHost(): AppCompatActivity?
    fun onRefresh()
    fun getImageUri(): Uri?
}
