/*
 * Forwards a click on the country view to the checker's country callback, and does nothing when
 * that callback is null.
 */
package app.ui.components

import android.view.View
import com.evtadex.sister.component.PhoneEditTextChecker

class CountryClickListener(val phoneEditTextChecker: PhoneEditTextChecker) : View.OnClickListener {

  override fun onClick(view: View?) {
    phoneEditTextChecker.onCountryClickListener?.invoke()
  }
}
