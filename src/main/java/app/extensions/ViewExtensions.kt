package app.extensions

import android.content.res.Resources
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import app.image.bitmap.TrimmedTextWatcher

/** Share of the screen width that a map bubble's text may take. */
private const val MAX_TEXT_WIDTH_SHARE = 0.7f

/**
 * Calls [callback] with the trimmed text after each change, and returns the watcher so the caller
 * can remove it.
 */
fun TextView.afterTextChanged(callback: (String) -> Unit): TextWatcher =
    TrimmedTextWatcher(callback).also { addTextChangedListener(it) }

/** Removes the underline spans (such as the keyboard's composing underline) from the text. */
fun Editable.removeUnderlineSpans() {
    getSpans(0, length, UnderlineSpan::class.java).forEach { removeSpan(it) }
}

/** Lets the text grow to 70% of the screen width and no wider, wrapping the rest. */
fun TextView.setMaxWidthTo70PercentScreenWidth() {
    maxWidth = (Resources.getSystem().displayMetrics.widthPixels * MAX_TEXT_WIDTH_SHARE).toInt()
}

/** Gives the view the theme's ripple background for a tappable item. */
fun View.setSelectableItemBackground() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

/**
 * Animates the layout changes made right after this call, with [transition] or the default one,
 * and calls [onEnd] once they have played.
 */
fun ViewGroup.beginDelayedTransition(transition: Transition?, onEnd: () -> Unit) {
    val played = (transition ?: AutoTransition()).addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            transition.removeListener(this)
            onEnd()
        }

        override fun onTransitionStart(transition: Transition) = Unit
        override fun onTransitionCancel(transition: Transition) = Unit
        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
    })
    TransitionManager.beginDelayedTransition(this, played)
}

/** After [delayMillis], scrolls so that the focused field is in view, or to the bottom without one. */
fun ScrollView.scrollToView(delayMillis: Long = 0L) {
    postDelayed({
        val focused = findFocus()
        if (focused != null) {
            val rect = Rect()
            focused.getDrawingRect(rect)
            focused.requestRectangleOnScreen(rect, false)
        } else {
            fullScroll(View.FOCUS_DOWN)
        }
    }, delayMillis)
}

/** Scrolls to the bottom after [delayMillis], when the keyboard has settled. */
fun ScrollView.delayScrollTo(delayMillis: Long) {
    postDelayed({ fullScroll(View.FOCUS_DOWN) }, delayMillis)
}
