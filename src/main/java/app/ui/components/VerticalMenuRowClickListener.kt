/*
 * Passes a click on the row to the row's optional onClickListener. The listener is read at click
 * time, and nothing happens when it is null.
 */
package app.ui.components

import android.view.View
import com.evtadex.sister.component.VerticalMenuRow

class VerticalMenuRowClickListener(private val row: VerticalMenuRow): View.OnClickListener {
    override fun onClick(view: View?) {
        val listener = row.onClickListener
        if (listener != null) {
            listener.invoke()
        }
    }
}
