/*
 * Inflates a confirmation layout chosen by the caller into this ConstraintLayout and provides
 * setters for its title, message, refuse text and accept button. Accept and refuse clicks go to
 * the registered ConfirmDialogListener and are ignored while none is set. Every text setter goes
 * through applyText, which takes either a literal string or a string resource id.
 */
package app.ui.components

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtadex.sister.R

class ConfirmDialogView(context: Context, layoutResId: Int): ConstraintLayout(context) {

    private lateinit var mTvTitle: TextView
    private lateinit var mTvMessage: TextView
    private lateinit var mTvRefuse: TextView
    private lateinit var mBtnAccept: Button

    var callback: ConfirmDialogListener? = null
        private set

    fun setCallback(listener: ConfirmDialogListener) {
        callback = listener
    }

    interface ConfirmDialogListener {
        fun onRefuse()
        fun onAccept()
    }

    /**
     * The layout passed in must contain tvTitle, tvMessage, tvRefuse, btnAccept and ivIcon; if one
     * is missing, its !! throws during construction.
     */
    init {
        View.inflate(context, layoutResId, this)

        mTvTitle = findViewById(R.id.tvTitle)!!
        mTvMessage = findViewById(R.id.tvMessage)!!
        mTvRefuse = findViewById(R.id.tvRefuse)!!
        mBtnAccept = findViewById(R.id.btnAccept)!!
        val iconView: AppCompatImageView = findViewById(R.id.ivIcon)!!

        mBtnAccept.setOnClickListener {
            callback?.onAccept()
        }

        mTvRefuse.setOnClickListener {
            callback?.onRefuse()
        }
    }

    fun setTitle(text: String? = null, @StringRes textId: Int? = null) {
        applyText(mTvTitle, text, textId)
    }

    fun setMessage(text: String? = null, @StringRes textId: Int? = null) {
        applyText(mTvMessage, text, textId)
    }

    fun setRefuseText(text: String? = null, @StringRes textId: Int? = null) {
        applyText(mTvRefuse, text, textId)
    }

    fun setRefuseEnabled(isRefuseEnabled: Boolean) {
        mTvRefuse.isEnabled = isRefuseEnabled
    }

    fun setAcceptText(text: String? = null, @StringRes textId: Int? = null) {
        applyText(mBtnAccept, text, textId)
    }

    fun setAcceptVisible(isAcceptVisible: Boolean) {
        // GONE also removes the button's space from the layout, which INVISIBLE would not.
        mBtnAccept.visibility = if (isAcceptVisible) View.VISIBLE else View.GONE
    }

    fun setAcceptEnabled(isAcceptEnabled: Boolean) {
        mBtnAccept.isEnabled = isAcceptEnabled
    }

    private fun applyText(view: TextView, text: String? = null, @StringRes textId: Int? = null) {
        // A literal string takes priority over the resource id. With neither given, the view is
        // set to an empty string, e.g. setMessage() blanks the message.
        val displayed = text ?: if (textId != null) {
            context.getString(textId)
        } else {
            ""
        }

        view.text = displayed
    }
}
