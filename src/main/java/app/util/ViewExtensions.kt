package app.util

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

/** Minimum time between two clicks that [setOnClickDebounceListener] lets through. */
private const val CLICK_DEBOUNCE_MILLIS = 500L

/** Width of the design frame that the screens' sizes were taken from. */
private const val FIGMA_FRAME_WIDTH = 360f

/** Sets the bottom padding, keeping the other three. */
fun View.updatePaddingBottom(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

/** Sets the top padding, keeping the other three. */
fun View.updatePaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

/**
 * Sets a click listener that ignores a click coming less than half a second after the last one it
 * let through, so a double tap opens a screen or sends a request once.
 */
fun View.setOnClickDebounceListener(listener: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last == null || now - last >= CLICK_DEBOUNCE_MILLIS) {
            lastClick = now
            listener(view)
        }
    }
}

/** Scrolls to the top after [delayMillis], when the keyboard has settled. */
fun ScrollView.scrollToTop(delayMillis: Long = 0L) {
    postDelayed({ scrollTo(0, 0) }, delayMillis)
}

/** Smoothly scrolls to the top after [delayMillis], when the keyboard has settled. */
fun ScrollView.smoothScrollToTop(delayMillis: Long = 0L) {
    postDelayed({ smoothScrollTo(0, 0) }, delayMillis)
}

/** Scrolls [scrollView] to its bottom after [delayMillis], so the last field and button show. */
fun scrollToBottom(scrollView: ScrollView, delayMillis: Long = 0L) {
    scrollView.postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, delayMillis)
}

/** Hides the soft keyboard shown for this view's window. */
fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(windowToken, 0)
}

/** Width of the device's screen in pixels. */
fun getScreenWidthPixels(): Int = Resources.getSystem().displayMetrics.widthPixels

/** Converts [dp] density-independent pixels to whole screen pixels. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Scales a width and a height taken from the design frame (360 wide) to this device's screen width,
 * keeping their ratio to the frame.
 */
fun Context.scaleFigmaSizesToDeviceWidth(width: Int, height: Int): Pair<Int, Int> {
    val scale = resources.displayMetrics.widthPixels / FIGMA_FRAME_WIDTH
    return Pair((width * scale).toInt(), (height * scale).toInt())
}

/** Entry name of [resId] for logs, or the id itself when it names no resource. */
fun Resources.safeResourceEntryName(resId: Int): String = try {
    getResourceEntryName(resId)
} catch (e: Resources.NotFoundException) {
    resId.toString()
}

/** Runs [action] on each click of the view. */
fun View.setOnClickAction(action: () -> Unit) = setOnClickListener { action() }
