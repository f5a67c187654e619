package app.extensions   // newMinutesFragment (2 callers import app.extensions); newDialogFragment goes to app.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.PreciseSeconds
import app.ui.fragment.MonitoringDurationView

/** The duration screen, starting at [seconds] (none: its default), with a back arrow if [showBackArrow]. */
fun newMinutesFragment(showBackArrow: Boolean, seconds: PreciseSeconds?): Fragment = MonitoringDurationView().apply {
    arguments = Bundle().apply {
        putBoolean("arg_is_showing_back_arrow", showBackArrow)
        putSerializable("arg_minutes", seconds)
    }
}

// app.util: fun newDialogFragment(showDialogs: Boolean, title: String, description: String?, buttonText: String,
//     onConfirm: FragmentResultChannel<String>): Fragment = passwordConfirmationDialog(showDialogs, title, description, buttonText, onConfirm)
