/*
 * Shows a centre dialog with a single button that passes the dialog itself to onOkButton, and
 * which also closes on an outside touch.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import com.evtadex.sister.R

class PhoneVerificationProblemsDialog(
    context: Context,
    private val onOkButton: (PhoneVerificationProblemsDialog) -> Unit
) : CenterDialog(context, R.layout.dialog_phone_verification_problems) {

    override fun isDismissOnTouchOutside(): Boolean {
        return true
    }

    override fun createContent(): View {
        // Inflates the layout directly instead of calling createView. The button does not dismiss,
        // so onOkButton receives the dialog in order to close it.
        val view = View.inflate(context, R.layout.dialog_phone_verification_problems, null)
        view.findViewById<Button>(R.id.btnAccept)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onOkButton(this@PhoneVerificationProblemsDialog)
            }
        })
        return view
    }
}
