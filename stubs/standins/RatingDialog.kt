// Stand-in for the rating-dialog library the home screen used (not served by Maven Central):
// a star rating that, below the threshold, asks for written feedback; written from its callers.
package standins

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.core.content.ContextCompat

/**
 * Shows on every [Builder.session]-th call of [show] until the user rates at or above
 * [Builder.threshold] (opens the app's store page) or taps "never". A lower rating switches to
 * the feedback form, whose text goes to [Builder.formListener].
 */
class RatingDialog(private val context: Context, private val builder: Builder) {

    /**
     * Texts are plain strings and colours are colour resource ids, as the caller passes them.
     */
    class Builder(val context: Context) {
        var threshold = 4f
        var session = 1
        var title: String? = null
        var formTitle: String? = null
        var formHint: String? = null
        var formSubmitText: String? = null
        var formCancelText: String? = null
        var laterText: String? = null
        var laterTextColor = 0
        var neverText: String? = null
        var neverTextColor = 0
        var formListener: FormListener? = null

        /** Receives the feedback text, or null when the form was left empty. */
        interface FormListener {
            fun onFormSubmitted(text: String?)
        }
    }

    private val prefs = context.getSharedPreferences("rating_dialog", Context.MODE_PRIVATE)

    fun show() {
        if (prefs.getBoolean("done", false)) return
        val count = prefs.getInt("count", 0) + 1
        prefs.edit().putInt("count", count).apply()
        if (count % builder.session.coerceAtLeast(1) != 0) return

        val ratingBar = RatingBar(context).apply { numStars = 5; stepSize = 1f }
        val dialog = AlertDialog.Builder(context)
            .setTitle(builder.title)
            .setView(LinearLayout(context).apply { addView(ratingBar, LinearLayout.LayoutParams(-2, -2)) })
            .setPositiveButton(builder.laterText, null)
            .setNegativeButton(builder.neverText) { _, _ -> prefs.edit().putBoolean("done", true).apply() }
            .show()
        color(dialog.getButton(AlertDialog.BUTTON_POSITIVE), builder.laterTextColor)
        color(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), builder.neverTextColor)
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (!fromUser) return@setOnRatingBarChangeListener
            dialog.dismiss()
            prefs.edit().putBoolean("done", true).apply()
            if (rating >= builder.threshold) openStore() else showForm()
        }
    }

    private fun color(button: android.widget.Button?, colorRes: Int) {
        if (button != null && colorRes != 0) button.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    private fun openStore() {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: android.content.ActivityNotFoundException) {
            // No store app: nothing to open.
        }
    }

    private fun showForm() {
        val input = EditText(context).apply { hint = builder.formHint }
        AlertDialog.Builder(context)
            .setTitle(builder.formTitle)
            .setView(input)
            .setPositiveButton(builder.formSubmitText) { _, _ ->
                builder.formListener?.onFormSubmitted(input.text.toString().ifEmpty { null })
            }
            .setNegativeButton(builder.formCancelText, null)
            .show()
    }
}
