package app.ui.screen

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

interface BaseScreen: BackPressable {
    fun requestPermissions(vararg permissions: String)
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun formatString(resId: Int, vararg args: Any?): String
    fun setPermissionCallback(callback: PermissionCallback)
    fun getActivity(): AppCompatActivity?
    fun getStringResource(resId: Int): String
    fun getContext(): Context
    fun finish2()
    fun showKeyboard()
    fun hideKeyboard()
    fun openAppSettings()
    fun goBack()
}
