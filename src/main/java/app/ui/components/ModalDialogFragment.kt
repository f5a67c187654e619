/*
 * A modal dialog with no title. Callers set its action text, body text, body colour and icon in
 * fields, and onCreateView copies each non-null field onto its view. Set these fields before the
 * view is created, because later changes are not copied onto views that already exist. The action
 * button calls actionCallback with the dialog, or closes the dialog when no callback is set.
 */
package app.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import app.ui.dialog.TaggedDialogFragment
import com.evtadex.sister.R

internal open class ModalDialogFragment : TaggedDialogFragment("ModalDialogFragment") {
    val layoutResId: Int = R.layout.dialog_modal
    /**
     * When this callback is set, it replaces the default dismiss. It receives this fragment and
     * must dismiss it itself if the dialog should close.
     */
    internal var actionCallback: ((ModalDialogFragment) -> Unit)? = null
    internal var actionText: String? = null
    private lateinit var mBtnAction: Button
    internal var bodyText: String? = null
    private var bodyView: TextView? = null
    /**
     * When left null, the text colour from the layout stays.
     */
    @ColorInt internal var bodyTextColor: Int? = null
    @DrawableRes internal var iconResId: Int? = null
    private var iconView: AppCompatImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ModalDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val res = inflater.inflate(layoutResId, container, false)

        // The !! throws if the layout has no btnAction view. The body and icon views use safe
        // calls, so they are just skipped when they are missing.
        mBtnAction = res.findViewById<Button>(R.id.btnAction)!!
        actionText?.also {
            mBtnAction.text = it
        }
        bodyView = res.findViewById(R.id.tvBody)
        bodyText?.also {
            bodyView?.text = it
        }
        bodyTextColor?.also {
            bodyView?.setTextColor(it)
        }
        iconView = res.findViewById(R.id.ivIcon)
        iconResId?.also {
            iconView?.setImageResource(it)
        }

        mBtnAction.setOnClickListener {
            // invoke returns Unit when a callback is set, so the ?: branch, dismiss, runs only
            // when actionCallback is null.
            actionCallback?.invoke(this) ?: dismiss()
        }

        return res
    }
}
