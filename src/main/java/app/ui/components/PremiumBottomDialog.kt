/*
 * Shows a bottom dialog with purple-dark buttons and picks its layout and button styling from the
 * premium flag. Premium dialogs use the diamond layout, with red or blue button backgrounds.
 * Non-premium dialogs fall back to the default layout and styling. The cancel listener is passed
 * on as the dismiss callback.
 */
package app.ui.components

import android.content.Context
import android.widget.Button
import app.image.bitmap.ResourceHelper
import app.ui.dialog.BottomDialog2
import com.evtadex.sister.R

class PremiumBottomDialog(
  context: Context,
  val premium: Boolean,
  titleResId: Int?,
  subtitleResId: Int?,
  refuseResId: Int?,
  primaryButtonAction: (BottomDialog2) -> Unit,
  leftResId: Int?,
  rightListener: ((BottomDialog2) -> Unit)?,
  cancelListener: ((BottomDialog2) -> Unit)?,
  colorLeft: Boolean,
  colorRight: Boolean,
): BottomDialog2(
  context,
  BottomDialog2.ButtonColorStyle.PURPLE_DARK,
  titleResId,
  null,
  subtitleResId,
  null,
  refuseResId,
  null, primaryButtonAction, leftResId, null, rightListener,
  onDismissCallback = cancelListener
) {
  /**
   * The layout is fixed at construction from `premium`, and the overridden `layoutResId` only
   * returns this value.
   */
  val layoutResId2: Int = if (premium) {
    R.layout.dialog_bottom_go_premium_diamond
  } else {
    R.layout.dialog_bottom
  }

  override val layoutResId: Int get() = layoutResId2

  /**
   * `backgroundRed` selects the red drawable; otherwise the button gets the blue one.
   */
  override fun styleButton(b: Button, backgroundRed: Boolean) {
    if(premium) {
      b.background =
        if(backgroundRed) ResourceHelper.getDrawable(R.drawable.button_background_red) else ResourceHelper.getDrawable(R.drawable.button_background_blue)
    } else {
      super.styleButton(b, backgroundRed)
    }
  }
}
