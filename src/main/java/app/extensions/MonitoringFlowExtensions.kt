package app.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.PreciseSeconds
import app.ui.fragment.MonitoringDurationView

/**
 * The monitoring duration picker, starting at [minutes] when given, with or without its back arrow
 * (the arguments MonitoringDurationView reads).
 */
fun newMinutesFragment(isShowingBackArrow: Boolean, minutes: PreciseSeconds?): Fragment =
    MonitoringDurationView().apply {
        arguments = Bundle().apply {
            putBoolean("arg_is_showing_back_arrow", isShowingBackArrow)
            if (minutes != null) putSerializable("arg_minutes", minutes)
        }
    }
