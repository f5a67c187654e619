/*
 * Wraps a single EditText from an inflated layout as an email field. It exposes the trimmed text
 * through email and forwards enabled-state and focus-listener changes to the inner field. Text
 * changes reach an EmailChangeWatcher through a TextWatcher that is removed on detach and added
 * again on attach, so it is registered only while the view is in a window.
 */
package com.evtadex.sister.component

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.components.EmailChangeWatcher
import app.extensions.afterTextChanged
import app.extensions.removeUnderlineSpans
import com.evtadex.sister.R

class EmailEditTextChecker(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private lateinit var textWatcher: TextWatcher
    private lateinit var emailEditText: EditText

    var email: String?
        get() = emailEditText.text.toString().trim()
        set(email) {
            // Clearing and then appending leaves the cursor at the end; a null value leaves the
            // field empty.
            emailEditText.setText("")
            email?.let { emailEditText.append(email) }
            emailEditText.text.removeUnderlineSpans()
        }

    var onEmailChangeListener: ((Boolean, String?) -> Unit)? = null

    /**
     * The onEmailChangeListener property already produces a JVM setter with this signature, so
     * this function needs another JVM name to compile.
     */
    @JvmName("setOnEmailChangeListener2")
    fun setOnEmailChangeListener(listener: ((Boolean, String?) -> Unit)?) {
        onEmailChangeListener = listener
    }

    init {
        emailEditText = View
            .inflate(context, R.layout.email_checker, this)
            .findViewById<EditText>(R.id.etEmail)!!
        textWatcher = emailEditText.afterTextChanged(EmailChangeWatcher(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the watcher after a detach; removing first keeps it from being added twice.
        emailEditText.removeTextChangedListener(textWatcher)
        emailEditText.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        emailEditText.removeTextChangedListener(textWatcher)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        emailEditText.isEnabled = enabled
    }

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        super.setOnFocusChangeListener(listener)
        emailEditText.onFocusChangeListener = listener
    }
}
