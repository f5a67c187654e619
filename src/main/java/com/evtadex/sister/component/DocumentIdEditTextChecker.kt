/*
 * An input row around an inflated EditText for a document id. It reads rowAttrs to set the maximum
 * length (index 3, defaulting to the document_id_max_length resource) and a numeric (index 4) or
 * phone (index 5) keyboard. Edits go to a TextWatcher built from DocumentIdTextCallback, which is
 * attached only while the view is on a window. `documentId` reads the trimmed text and replaces it
 * when set. Enabled state and focus listeners are passed through to the inner EditText.
 */
package com.evtadex.sister.component

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs
import app.ui.components.DocumentIdTextCallback
import app.extensions.afterTextChanged
import app.extensions.removeUnderlineSpans
import com.evtadex.sister.R

class DocumentIdEditTextChecker(context: Context, attrSet: AttributeSet) :
    ConstraintLayout(context, attrSet) {

    /**
     * This must be declared before textWatcher, whose initializer uses it.
     */
    private var etDocument: EditText = View.inflate(context, R.layout.document_id_checker, this)
        .findViewById<EditText>(R.id.etDocument)!!

    private var textWatcher = etDocument.afterTextChanged(DocumentIdTextCallback(this))

    var onDocumentIdChangeListener: ((Boolean, String) -> Unit)? = null

    /**
     * The getter trims, so "  AB12 " reads as "AB12".
     */
    var documentId: String
        get() = etDocument.text.toString().trim()
        set(value) {
            // The text is cleared and then appended, so an attached watcher sees two separate
            // edits.
            etDocument.setText("")
            etDocument.append(value)
            etDocument.text.removeUnderlineSpans()
        }

    init {
        val values =
            context.theme.obtainStyledAttributes(attrSet, StyleableAttrs.rowAttrs, 0, 0)
        try {
            val default = context.resources.getInteger(R.integer.document_id_max_length)
            val maxLength = values.getInteger(3, default)

            // The new filter is added to the existing filters rather than replacing them. For
            // example, with maxLength 9 a tenth character is rejected.
            etDocument.filters = arrayOf(*etDocument.filters, InputFilter.LengthFilter(maxLength))

            if(values.getBoolean(4, false)) {
                etDocument.inputType = InputType.TYPE_CLASS_NUMBER
            }

            // If both flags are set, phone wins because it is assigned last.
            if(values.getBoolean(5, false)) {
                etDocument.inputType = InputType.TYPE_CLASS_PHONE
            }
        } catch(e: Exception) {
            if(!isInEditMode) {
                FirebaseTrackerImpl.getTracker().info("DocumentIdEditTextChecker", "Failed to apply attributes $e")
            } else {
                println("Failed with $e")
            }
        } finally {
            values.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps the watcher from being registered twice across repeated
        // attaches.
        etDocument.removeTextChangedListener(textWatcher)
        etDocument.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        etDocument.removeTextChangedListener(textWatcher)
    }

    /**
     * The inner field follows this view's enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        etDocument.isEnabled = enabled
    }

    /**
     * The inner field gets the same focus listener as this view.
     */
    override fun setOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener?) {
        super.setOnFocusChangeListener(onFocusChangeListener)
        etDocument.onFocusChangeListener = onFocusChangeListener
    }
}
