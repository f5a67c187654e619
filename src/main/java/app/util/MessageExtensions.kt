package app.util

import app.ui.contract.MessageView
import com.evtadex.sister.R

/** Tells the user that the step failed, with the generic error, when there is nothing more specific to say. */
fun MessageView.showGenericError() = showErrorRes(R.string.error_generic)
