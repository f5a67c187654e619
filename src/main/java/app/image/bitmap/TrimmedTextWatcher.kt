/*
 * Hands each finished edit to a callback as a trimmed String, after stripping underline spans from
 * the Editable in place; the other two hooks do nothing.
 */
package app.image.bitmap

import android.text.Editable
import android.text.TextWatcher
import app.extensions.removeUnderlineSpans

internal class TrimmedTextWatcher(val callback: (String) -> Unit)  : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable is ignored and the callback is not called.
        s?.apply {
            this.removeUnderlineSpans()
            callback(this.toString().trim())
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?, start: Int,
        count: Int, after: Int
    ) {
        // nop
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // nop
    }
}
