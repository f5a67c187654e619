/*
 * Shows the search box's delete button only for non-empty text, then forwards the text to its
 * listener; the validity flag is ignored.
 */
package app.ui.components

import android.view.View
import com.evtadex.sister.component.SearchBox

class SearchBoxTextCallback(private val searchBox: SearchBox) : (Boolean, String?) -> Unit {

    override fun invoke(isValid: Boolean, text: String?) {
        searchBox.mIbtnDelete.setVisibility(if ((text?.length ?: 0) > 0) View.VISIBLE else View.GONE)
        searchBox.onTextChangeListener?.invoke(text)
    }

}
