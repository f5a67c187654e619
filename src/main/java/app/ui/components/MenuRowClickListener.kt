/*
 * Forwards view clicks to the menu row's click callback, and does nothing when none is set.
 */
package app.ui.components

import android.view.View
import com.evtadex.sister.component.HorizontalMenuRow

class MenuRowClickListener(val menuRow: HorizontalMenuRow) : View.OnClickListener {

  override fun onClick(view: View?) {
    menuRow.onClickListener?.invoke()
  }
}
