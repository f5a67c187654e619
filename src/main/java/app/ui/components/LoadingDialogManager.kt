package app.ui.components

import android.view.View
import androidx.fragment.app.FragmentManager
import app.container.FirebaseTrackerImpl
import e.a.c.errors.ErrorType
import app.util.runningOnUiThread
import com.evtadex.domain.exception.SisterException

/**
 * Helper which takes care of loading dialogs.
 */
class LoadingDialogManager {
    private var dialog: LoadingDialogFragment? = null
    /**
     * Number of showLoading calls not yet matched by hideLoading. dialog is non-null exactly while
     * this is above zero.
     */
    private var count = 0

    /**
     * Should be used in case the user should not have access to the screen anymore. Attaches
     * a loading window to the given activity and shows it. It will only be unattached if an
     * equal amount of [hideLoading]
     * calls have been done. Otherwise, no effect will be achieved except for the counter.
     *
     * *ONLY CALL THIS METHOD ON THE UI THREAD!*
     *
     * @param manager the manager provided by the owner activity. Make sure to provide the
     * right one for the matching fragment!
     */
    fun showLoading(manager: FragmentManager) {
        if (!runningOnUiThread()) {
            throw SisterException(ErrorType.START_STOP_LOADING_BAD_THREAD)
        }
        val dialog = dialog
        if (dialog == null) {
            val newDialog = LoadingDialogFragment()
            newDialog.progressBar?.visibility = View.VISIBLE
            val ft = manager.beginTransaction()
            // Container id 0 adds the fragment without a view container; it appears only through
            // its dialog.
            ft.add(0, newDialog, "dialog_loading")
            ft.commit()
            this.dialog = newDialog
            FirebaseTrackerImpl.getTracker().info("LoadingDialog", "$tag Creating")
            count = 1
        } else {
            count += 1
            FirebaseTrackerImpl.getTracker().info("LoadingDialog", "$tag Increased count to $count")
        }
    }

    /**
     * Removes an existing "loading" window from the given activity. Loading windows are handled
     * on a reference counting basis, so you can attach as many windows as you want, but each of
     * them must be removed in order to clean the loading screen from the screen. Removing more
     * windows than were attached throws an exception.
     *
     *
     * *ONLY CALL THIS METHOD ON THE UI THREAD!*
     *
     * @param manager the manager provided by the owner activity. Make sure to provide the
     * right one for the matching fragment!
     */
    fun hideLoading(manager: FragmentManager) {
        if (!runningOnUiThread()) {
            throw SisterException(ErrorType.START_STOP_LOADING_BAD_THREAD)
        }
        // More hides than shows throw before the count changes.
        if (count < 1) {
            throw SisterException(ErrorType.START_STOP_LOADING_UNEVEN_PAIRS)
        }
        count -= 1
        if (count == 0) {
            // Safe to unwrap because the count reaches zero only after a show created the dialog.
            val dialog = dialog!!
            this.dialog = null
            FirebaseTrackerImpl.getTracker().info("LoadingDialog", "$tag Removing dialog")
            // Flushes a still-pending add, so dismiss acts on an added fragment even when show and
            // hide happen before the commit runs.
            manager.executePendingTransactions()
            val progressBar = dialog.progressBar
            progressBar?.visibility = View.GONE
            dialog.dismiss()
        } else {
            FirebaseTrackerImpl.getTracker().info("LoadingDialog", "$tag Decreased count to $count")
        }
    }

    /**
     * The tag set for this specific instance of the dialog handler. Only used for debugging
     * purposes.
     */
    var tag: String = ""
}
