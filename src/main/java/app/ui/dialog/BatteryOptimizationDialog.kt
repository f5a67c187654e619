package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evtadex.sister.R

/**
 * Tells the user that battery or data saving is on. The settings button shows only when the
 * matching settings screen can be opened, and reports to [onOpenSettings]; the other one closes.
 */
class BatteryOptimizationDialog(
    context: Context,
    private val titleRes: Int,
    private val descriptionRes: Int,
    private val canOpenSettings: Boolean,
    private val onOpenSettings: (BatteryOptimizationDialog) -> Unit
) : CenterDialog(context, R.layout.dialog_battery_optimization) {

    override fun isDismissOnTouchOutside(): Boolean = true

    override fun createContent(): View {
        val view = View.inflate(context, R.layout.dialog_battery_optimization, null)
        view.findViewById<TextView>(R.id.tvTitle)!!.setText(titleRes)
        view.findViewById<TextView>(R.id.tvDescription)!!.setText(descriptionRes)
        val settingsButton = view.findViewById<Button>(R.id.btnSettings)!!
        settingsButton.visibility = if (canOpenSettings) View.VISIBLE else View.GONE
        settingsButton.setOnClickListener { onOpenSettings(this) }
        view.findViewById<Button>(R.id.btnClose)!!.setOnClickListener { dismiss() }
        return view
    }
}
