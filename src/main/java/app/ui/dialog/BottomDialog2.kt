/*
 * Builds a bottom sheet whose title, subtitle, two buttons, refuse link, header, avatar and close
 * icon each appear only when their argument is given, all tinted by one ButtonColorStyle.
 * createContent fills the inflated layout and attaches the nested listener classes, which reach
 * back into the dialog's private fields. When dismissOnAction is true, a button tap stores its
 * handler in onDismissAction and then dismisses. The dismiss listener set in the second init block
 * then runs that handler, followed by onDismissCallback unless the tap cleared it.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.domain.Logger2 as Tracker
import app.image.bitmap.ResourceHelper
import app.model2.PhoneNumber
import app.util.safeResourceEntryName
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.component.LetterAvatarView

/**
 * Text arguments win over resource ids for the title and subtitle, cancelable is passed on to
 * BottomDialog, and dismissOnAction decides whether button and close taps close the sheet before
 * acting.
 */
open class BottomDialog2(
    context: Context,
    private val colorStyle: ButtonColorStyle,
    private val titleResId: Int? = null,
    private val titleText: String? = null,
    private val subtitleResId: Int? = null,
    private val subtitleText: String? = null,
    private val primaryButtonResId: Int? = null,
    primaryButtonText: String? = null,
    private val onPrimaryClick: ((BottomDialog2) -> Unit)? = null,
    private val secondaryButtonResId: Int? = null,
    secondaryButtonText: String? = null,
    private val onSecondaryClick: ((BottomDialog2) -> Unit)? = null,
    private val secondaryEnabled: Boolean = true,
    private val refuseResId: Int? = null,
    private val avatar: PhoneNumber? = null,
    private val headerText: String? = null,
    cancelable: Boolean = true,
    private val dismissOnAction: Boolean = true,
    private var onDismissCallback: ((BottomDialog2) -> Unit)? = null,
    private val transparentBackground: Boolean = false,
    private val showCloseIcon: Boolean = false
) : BottomDialog(context, cancelable) {

    // The button text arguments are ignored; labels always come from the resource ids
    private val primaryButtonText: String? = null
    private val secondaryButtonText: String? = null

    /**
     * Starts as the title resource's entry name followed by titleText in brackets, which shows
     * "(null)" when no text was passed. createContent then overwrites it with the title and then
     * the subtitle, so when both are shown the subtitle is what gets logged.
     */
    private var logText: String = "${context.resources.safeResourceEntryName(titleResId ?: 0)} ($titleText)"
    /**
     * Open so subclasses can inflate another layout, but that layout must still hold every id
     * looked up with !! in createContent, including ivClose, which is looked up unconditionally.
     */
    open val layoutResId: Int = R.layout.dialog_bottom
    /**
     * Set by the button listeners just before they dismiss, and run first by the dismiss listener;
     * being public, callers can set it as well.
     */
    var onDismissAction: (() -> Unit)? = null

    init {
        SisterApplication.getTracker().logDialog("BottomDialog $logText", true)
    }

    override fun createContent(): View {
        val dialogView = LayoutInflater.from(context).inflate(layoutResId, null)
        // PURPLE_DARK writes its texts in white, so its sheet is dark.
        if (colorStyle == ButtonColorStyle.PURPLE_DARK) dialogView.setBackgroundResource(R.color.primary_purple)

        // titleText takes precedence, and titleResId is read only when titleText is null.
        val title = titleText ?: titleResId?.let { ResourceHelper.getString2(it) }
        if (title != null) {
            dialogView.findViewById<TextView>(R.id.tvMessage)!!.apply {
                logText = title
                text = title
                isVisible = true
                // Uses the same colour choice as the subtitle below: pink for PINK, purple for
                // both light purple styles, and white for PURPLE_DARK on its dark sheet.
                setTextColor(when (colorStyle) {
                    ButtonColorStyle.PINK -> ResourceHelper.getColor(R.color.primary_pink)
                    ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON, ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON -> ResourceHelper.getColor(R.color.primary_purple)
                    ButtonColorStyle.PURPLE_DARK -> ResourceHelper.getColor(R.color.white)
                })
            }
        }

        val subtitle = subtitleText ?: subtitleResId?.let { ResourceHelper.getString2(it) }
        if (subtitle != null) {
            dialogView.findViewById<TextView>(R.id.tvSubMessage)!!.apply {
                logText = subtitle
                text = subtitle
                isVisible = true
                setTextColor(when (colorStyle) {
                    ButtonColorStyle.PINK -> ResourceHelper.getColor(R.color.primary_pink)
                    ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON, ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON -> ResourceHelper.getColor(R.color.primary_purple)
                    ButtonColorStyle.PURPLE_DARK -> ResourceHelper.getColor(R.color.white)
                })
            }
        }

        // Because primaryButtonText is always null, the button is shown only when
        // primaryButtonResId is set.
        val primary = primaryButtonText ?: primaryButtonResId?.let { ResourceHelper.getString2(it) }
        if (primary != null) {
            dialogView.findViewById<Button>(R.id.btnPrimary)!!.apply {
                // This is true only when a shown title or subtitle was an empty string, because
                // the initial entry-name text always contains the brackets.
                if (logText.isEmpty()) {
                    logText = primary
                }
                text = primary
                isVisible = true
                styleButton(this, isPrimary = true)
                setOnClickListener(PrimaryButtonListener(this, primary, this@BottomDialog2, dialogView))
            }
        }

        val secondary = secondaryButtonText ?: secondaryButtonResId?.let { ResourceHelper.getString2(it) }
        if (secondary != null) {
            dialogView.findViewById<Button>(R.id.btnSecondary)!!.apply {
                text = secondary
                isVisible = true
                // When secondaryEnabled is false the button still appears, but disabled, so taps
                // on it are ignored.
                isEnabled = secondaryEnabled
                styleButton(this, isPrimary = false)
                setOnClickListener(SecondaryButtonListener(this, secondary, this@BottomDialog2, dialogView))
            }
        }

        // The refuse link has no handler of its own; its listener only dismisses, so
        // onDismissCallback runs through the dismiss listener.
        if (refuseResId != null) {
            val text = ResourceHelper.getString2(refuseResId)
            dialogView.findViewById<TextView>(R.id.tvRefuse)!!.apply {
                this.text = text
                isVisible = true
                setOnClickListener(RefuseListener(this, text, this@BottomDialog2, dialogView))
            }
        }

        if (!headerText.isNullOrEmpty()) {
            dialogView.findViewById<TextView>(R.id.tvHeader)!!.apply {
                text = headerText
                isVisible = true
            }
        }

        if (avatar != null) {
            dialogView.findViewById<LetterAvatarView>(R.id.lavHeader)!!.apply {
                // The avatar reuses headerText as its letter text, falling back to an empty
                // string, and loads the picture for the avatar phone number at the server-contact
                // avatar size.
                text = headerText ?: ""
                LetterAvatarView.loadPhoneAvatar(this,
                    avatar,
                    null,
                    ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_contact_avatar_size), null
                )
                isVisible = true
            }
        }

        // The close listener is attached even when the icon is hidden, so only showCloseIcon makes
        // it reachable. The icon is pink for PINK and purple for every other style.
        dialogView.findViewById<AppCompatImageView>(R.id.ivClose)!!.apply {
            isVisible = showCloseIcon
            setImageResource(if (colorStyle == ButtonColorStyle.PINK) R.drawable.ic_bottom_dialog_close_pink else R.drawable.ic_bottom_dialog_close_purple)
            setOnClickListener(CloseListener(this, this@BottomDialog2))
        }
        SisterApplication.getTracker().logDialog("BottomDialog $logText", true)
        return dialogView
    }

    /**
     * Open so subclasses can restyle the buttons. The base mapping for primary/secondary
     * backgrounds is PINK red/white, PURPLE_LIGHT_RED_BUTTON purple/red, PURPLE_LIGHT_BLUE_BUTTON
     * purple/blue and PURPLE_DARK blue/blue, and the text colours follow the same names.
     */
    open fun styleButton(button: Button, isPrimary: Boolean) {
        val background = if (isPrimary) {
            when (colorStyle) {
                ButtonColorStyle.PINK -> ResourceHelper.getDrawable(R.drawable.button_background_red)
                ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON, ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON -> ResourceHelper.getDrawable(R.drawable.button_background_purple)
                ButtonColorStyle.PURPLE_DARK -> ResourceHelper.getDrawable(R.drawable.button_background_blue)
            }
        } else {
            when (colorStyle) {
                ButtonColorStyle.PINK -> ResourceHelper.getDrawable(R.drawable.button_background_white)
                ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON -> ResourceHelper.getDrawable(R.drawable.button_background_red)
                ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON, ButtonColorStyle.PURPLE_DARK -> ResourceHelper.getDrawable(R.drawable.button_background_blue)
            }
        }

        button.background = background

        val textColor = if (isPrimary) {
            when (colorStyle) {
                ButtonColorStyle.PINK -> R.color.button_red_text
                ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON, ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON -> R.color.button_purple_text
                ButtonColorStyle.PURPLE_DARK -> R.color.button_blue_text
            }
        } else {
            when (colorStyle) {
                ButtonColorStyle.PINK -> R.color.button_white_text
                ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON -> R.color.button_red_text
                ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON, ButtonColorStyle.PURPLE_DARK -> R.color.button_blue_text
            }
        }

        // Text colour ids are resolved through the dialog's context, whereas the backgrounds come
        // from ResourceHelper.
        button.setTextColor(ContextCompat.getColor(context, textColor))
    }

    private class PrimaryButtonListener(
        private val button: Button,
        private val buttonText: String,
        val dialog: BottomDialog2,
        private val dialogView: View
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // With dismissOnAction, the handler is deferred until the sheet is dismissed.
            if (dialog.dismissOnAction) {
                // A primary handler replaces the closing callback: onDismissCallback is cleared so
                // that only the handler runs. Without a handler, the callback still runs on
                // dismissal.
                if (dialog.onPrimaryClick != null) {
                    dialog.onDismissCallback = null
                }
                // The lambda reads onPrimaryClick when the dismissal happens, and a null handler
                // makes it a no-op.
                dialog.onDismissAction = { dialog.onPrimaryClick?.invoke(dialog) }
                dialog.dismiss()
                // Removing the listener means repeated taps while the sheet closes do not call
                // dismiss again.
                button.setOnClickListener(null)
            } else {
                // Without dismissOnAction, the sheet stays open and the handler runs on every tap.
                dialog.onPrimaryClick?.invoke(dialog)
            }
        }
    }

    /**
     * Mirrors PrimaryButtonListener using onSecondaryClick: a secondary handler, when present,
     * likewise clears onDismissCallback before dismissing.
     */
    private class SecondaryButtonListener(
        private val button: Button,
        private val buttonText: String,
        val dialog: BottomDialog2,
        private val dialogView: View
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (dialog.dismissOnAction) {
                if (dialog.onSecondaryClick != null) {
                    dialog.onDismissCallback = null
                }
                dialog.onDismissAction = { dialog.onSecondaryClick?.invoke(dialog) }
                dialog.dismiss()
                button.setOnClickListener(null)
            } else {
                dialog.onSecondaryClick?.invoke(dialog)
            }
        }
    }

    private class CloseListener(
        private val imageView: AppCompatImageView,
        private val dialog: BottomDialog2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (dialog.dismissOnAction) {
                dialog.dismiss()
                imageView.setOnClickListener(null)
            } else {
                // Otherwise the sheet stays open, and onDismissCallback is taken and cleared
                // before it runs, so it fires at most once and a later dismissal will not run it
                // again.
                dialog.onDismissCallback.also { dialog.onDismissCallback = null }?.invoke(dialog)
            }
        }
    }

    private class RefuseListener(
        private val refuseView: TextView,
        private val refuseText: String,
        val dialog: BottomDialog2,
        private val dialogView: View
    ) : View.OnClickListener {
        /**
         * Dismisses whatever dismissOnAction says, then drops the listener so further taps do
         * nothing.
         */
        override fun onClick(v: View) {
            dialog.dismiss()
            refuseView.setOnClickListener(null)
        }
    }

    init {
        // A button's stored action, then the closing callback (if not cleared), run on dismissal.
        setOnDismissListener {
            onDismissAction?.invoke()
            onDismissCallback?.invoke(this)
        }
    }

    /**
     * Selects the title colour, the button backgrounds and text colours, and the close icon;
     * PURPLE_DARK also darkens the sheet.
     */
    enum class ButtonColorStyle {
        PURPLE_LIGHT_RED_BUTTON,
        PURPLE_LIGHT_BLUE_BUTTON,
        PURPLE_DARK,
        PINK,
    }
}
