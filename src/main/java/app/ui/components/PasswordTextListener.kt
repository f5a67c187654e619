/*
 * Copies typed digits into a PasswordCustomInput's boxes, clears the rest, then reports
 * completeness and the code.
 */
package app.ui.components

import com.evtadex.sister.component.PasswordCustomInput

class PasswordTextListener(private val input: PasswordCustomInput) : (String) -> Unit {
    override fun invoke(text: String) {
        for (i in text.indices) {
            // Every character must be a digit and the text no longer than the boxes; e.g. four
            // boxes and "12" give 1, 2, empty, empty.
            input.boxes[i].setDigit(text[i].toString().toInt())
        }
        var i = text.length
        while (i < input.boxes.size) {
            input.boxes[i].setDigit(null)
            i++
        }
        input.valueChangeListener?.invoke(input.isComplete(), input.passwordCode)
    }
}
