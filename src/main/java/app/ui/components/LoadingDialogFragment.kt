/*
 * A dialog fragment that cannot be canceled and builds its dialog from the loading layout. It
 * keeps a handle on that layout's progress bar so callers can show or hide it.
 */
package app.ui.components

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.evtadex.sister.R

internal class LoadingDialogFragment : DialogFragment() {

    /**
     * The progress bar inside the loading dialog
     */
    var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null leaves the content to onCreateDialog, and back presses or outside touches
        // cannot dismiss the dialog.
        isCancelable = false
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!, R.style.Loading)

        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.loading_dialog, null)
        builder.setView(view)

        val llRoot = view.findViewById<View>(R.id.llRoot) as LinearLayout
        // Stays null until the dialog is created.
        progressBar = view.findViewById(R.id.pbLoading)

        return builder.create()
    }
}
