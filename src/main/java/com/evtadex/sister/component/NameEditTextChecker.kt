/*
 * Wraps an inflated EditText and ProgressBar in a ConstraintLayout. It configures the text field
 * from XML attributes: max length, numeric or phone input, text size, initial text, enabled state
 * and color. A TextWatcher built from NameChangeNotifier is attached while the view is in a window
 * and removed when it leaves. The name property reads trimmed text and writes by clearing,
 * appending and stripping underline spans. Enabled state and focus listeners set on the layout are
 * forwarded to the inner EditText.
 */
package com.evtadex.sister.component

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.afterTextChanged
import app.extensions.removeUnderlineSpans
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs
import app.ui.components.NameChangeNotifier
import com.evtadex.sister.R

class NameEditTextChecker(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    lateinit var mEtName: EditText

    var onNameChangeListener: ((isChanged: Boolean, name: String?) -> Unit)? = null

    /**
     * JvmName avoids a JVM signature clash with the setter Kotlin generates for
     * onNameChangeListener, which has the same name and parameter type.
     */
    @JvmName("setOnNameChangeListener2")
    fun setOnNameChangeListener(listener: ((isChanged: Boolean, name: String?) -> Unit)?) {
        onNameChangeListener = listener
    }

    /**
     * Reading trims surrounding whitespace, so a name set as " Ann " reads back as "Ann".
     */
    var name: String
        get() = mEtName.text.toString().trim()
        set(name) {
            mEtName.setText("")
            mEtName.append(name)
            mEtName.text.removeUnderlineSpans()
        }

    var textColor: Int
        get() = mEtName.currentTextColor
        set(textColor) { mEtName.setTextColor(textColor) }

    private var textWatcher: TextWatcher

    /**
     * Null leaves the EditText's size untouched; a non-null value is applied in raw pixels, not
     * sp.
     */
    var textSizePixels: Float? = null
        set(textSizePixels) {
            field = textSizePixels
            textSizePixels?.let {
                mEtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }

    var mProgressBar: ProgressBar

    init {
        val view = View.inflate(context, R.layout.name_checker, this)

        mEtName = view.findViewById<EditText>(R.id.etName)!!
        mProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!

        // The watcher instance is kept so the attach and detach hooks can remove and re-add this
        // same object.
        textWatcher = mEtName.afterTextChanged(NameChangeNotifier(this))

        val inputStyleable = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.inputAttrs, 0, 0)

        try {
            // Apply text restrictions
            val maxLength = inputStyleable.getInteger(3, context.resources.getInteger(R.integer.default_max_length))

            // The length filter is appended to the EditText's existing filters rather than
            // replacing them.
            mEtName.filters = arrayOf(*mEtName.filters, InputFilter.LengthFilter(maxLength))

            if (inputStyleable.getBoolean(4, false))
                mEtName.inputType = InputType.TYPE_CLASS_NUMBER

            // If both the number and phone flags are set, phone wins because it is assigned last.
            if (inputStyleable.getBoolean(5, false))
                mEtName.inputType = InputType.TYPE_CLASS_PHONE

            // Apply text size
            textSizePixels = inputStyleable.getDimensionPixelSize(6, context.resources.getDimensionPixelSize(R.dimen.title_size)).toFloat()

            // Apply start name text if any
            name = inputStyleable.getString(2) ?: ""

            // Enable / disable text field
            mEtName.isEnabled =  inputStyleable.getBoolean(0, true)

            // Apply text color
            inputStyleable.getColor(1, Color.WHITE).also {
                // White is both the default and a sentinel, so an explicit white in XML also
                // leaves the EditText's layout color in place.
                if (it != Color.WHITE)
                    mEtName.setTextColor(it)
            }
        } catch (e: Exception) {
            if (!isInEditMode)
                FirebaseTrackerImpl.getTracker().log("NameEditTextChecker", "Failed to apply attributes $e")
            else println("Failed with $e")
        } finally {
            inputStyleable.recycle()
        }
    }

    fun clearHighlights() {
        // Only BackgroundColorSpan instances across the whole text are removed; any other spans
        // stay.
        mEtName.editableText.let { editable ->
            editable.getSpans(0, editable.length, BackgroundColorSpan::class.java).forEach {
                editable.removeSpan(it)
            }
        }
    }

    fun showKeyboard() {
        mEtName.requestFocus()
        mEtName.text.removeUnderlineSpans()

        val imgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(mEtName, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps the watcher from being registered twice when the view is
        // reattached.
        mEtName.removeTextChangedListener(textWatcher)
        mEtName.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        mEtName.run {
            removeTextChangedListener(textWatcher)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        mEtName.isEnabled = enabled
    }

    /**
     * The listener goes to both the layout and the inner EditText, so focus changes on either view
     * reach it.
     */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)

        mEtName.onFocusChangeListener = listener
    }
}
