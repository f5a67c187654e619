package com.evtadex.sister.component

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.afterTextChanged
import app.ui.components.PasswordTextListener
import com.evtadex.sister.R

/**
 * Code entry: a hidden field takes the digits and a row of [DigitBox]es shows them, one per box
 * (`android:maxLength` of them, four unless the layout says). The code is complete when every box
 * holds a digit.
 */
open class PasswordCustomInput(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val codeField: EditText
    val boxes: List<DigitBox>
    var valueChangeListener: ((Boolean, String) -> Unit)? = null

    val passwordCode: String get() = codeField.text.toString()

    init {
        val root = inflate(context, R.layout.password_custom_input, this)
        codeField = root.findViewById<EditText>(R.id.etCode)!!
        val row = root.findViewById<LinearLayout>(R.id.llBoxes)!!
        val length = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLength)).run {
            getInt(0, 4).also { recycle() }
        }
        repeat(length) { inflate(context, R.layout.password_digit_box, row) }
        boxes = (0 until row.childCount).map { row.getChildAt(it) as DigitBox }
        codeField.filters = arrayOf(InputFilter.LengthFilter(boxes.size))
        codeField.afterTextChanged(PasswordTextListener(this))
    }

    fun isComplete(): Boolean = passwordCode.length == boxes.size

    fun setOnValueChangeListener(listener: ((Boolean, String) -> Unit)?) {
        valueChangeListener = listener
    }

    /** Shows the digits, or a dot in their place. */
    fun setVisiblePassword(visible: Boolean) {
        boxes.forEach { it.visibleDigit = visible }
    }

    fun clearPassword() {
        codeField.setText("")
    }

    /** Empties the code and gives up the focus, so the keyboard goes away. */
    fun reset() {
        clearPassword()
        codeField.clearFocus()
    }

    /**
     * One box of the row: shows its digit, or a dot while the code is hidden.
     */
    class DigitBox(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
        var visibleDigit = false
            set(value) { field = value; setDigit(digit) }
        private var digit: Int? = null

        fun setDigit(value: Int?) {
            digit = value
            text = when {
                value == null -> ""
                visibleDigit -> value.toString()
                else -> "\u2022"
            }
        }
    }
}
