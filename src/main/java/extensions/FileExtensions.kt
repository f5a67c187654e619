package extensions

import android.view.View
import android.widget.ScrollView
import android.content.Context
import app.extensions.configureForSister
import com.google.android.gms.maps.GoogleMap
import java.io.File

/**
 * Deletes the file if it is there, and never throws: a capture that can't be removed now is left
 * for the next clean-up. True when the file is gone.
 */
fun File.safeDelete(): Boolean = try {
    !exists() || delete()
} catch (e: SecurityException) {
    false
}

/** Scrolls to the bottom after [delayMillis], when the keyboard has settled. */
fun ScrollView.scrollToEnd(delayMillis: Long = 0L) {
    postDelayed({ fullScroll(View.FOCUS_DOWN) }, delayMillis)
}

/** Gives this map the app's look (see configureForSister). */
fun GoogleMap.configure(context: Context) = configureForSister(context)
