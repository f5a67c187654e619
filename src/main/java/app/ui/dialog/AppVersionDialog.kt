package app.ui.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.components.ConfirmDialogView.ConfirmDialogListener
import com.evtadex.sister.R

/**
 * The version gate's update dialog. "Update" runs [onUpdate] and the other button [onClose]; neither
 * dismisses, so the callbacks decide what follows. A [mandatory] update can't be closed any other
 * way; a recommended one says how many days the new version has been out ([daysSinceRelease]).
 */
class AppVersionDialog(
    activity: AppCompatActivity,
    private val mandatory: Boolean,
    private val onUpdate: (AppVersionDialog) -> Unit,
    private val onClose: (AppVersionDialog) -> Unit,
    private val daysSinceRelease: Long
) : CenterDialog(activity, R.layout.dialog_app_version) {

    override fun createContent(): View =
        createView().also { view ->
            if (mandatory) {
                view.setTitle(textId = R.string.app_version_mandatory_title)
                view.setMessage(textId = R.string.app_version_mandatory_message)
                view.setRefuseText(text = context.getString(R.string.app_version_close_app))
            } else {
                view.setTitle(textId = R.string.app_version_recommended_title)
                view.setMessage(text = context.getString(R.string.app_version_recommended_message, daysSinceRelease))
                view.setRefuseText(text = context.getString(R.string.common_later))
            }
            view.setAcceptText(text = context.getString(R.string.app_version_update))
            view.setCallback(object : ConfirmDialogListener {
                override fun onAccept() = onUpdate(this@AppVersionDialog)
                override fun onRefuse() = onClose(this@AppVersionDialog)
            })
        }
}
