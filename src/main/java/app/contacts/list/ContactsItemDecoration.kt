package app.contacts.list

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.R

/**
 * Lays out items of type 0 and 3 in three columns, setting each item's left offset by its column.
 * A type 2 item gets a bottom margin only when it is the last device contact.
 */
class ContactsItemDecoration(
    private val adapter: ContactPickerAdapter,
    /** Optional fixed width; when null the parent's measured width is used.  */
    private val fixedWidth: Int?
) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

    /**
     * Posted while the parent has no width yet, so this call runs after a later pass.
     */
    class ScrollToEndRunnable(private val view: androidx.recyclerview.widget.RecyclerView) : Runnable {
        override fun run() {
            view.invalidateItemDecorations()
        }
    }

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: androidx.recyclerview.widget.RecyclerView) {
        val itemType = adapter.getItemViewType(itemPosition)
        if (itemType == 0 || itemType == 3) {
            val width = fixedWidth ?: parent.width
            if (width > 0) {
                // The column comes from the position, e.g. position 4 goes to column 1.
                val positionColumn = itemPosition % 3
                val itemMargin = ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_margin)
                outRect.bottom = ResourceHelper.getDimensionPixelSize2(R.dimen.margin_default)
                // Example with width 900, item width 300 and margin 20: column 1 gives 450 - 150 -
                // 300 = 0, and column 2 gives 900 - 20 - 300 - 600 = -20.
                outRect.left = when (positionColumn) {
                    // Items start at left of screen
                    0 -> itemMargin
                    // Centered on the screen, relative to the start of the middle third
                    1 -> width / 2 - ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_item_width) / 2 - width / 3
                    // Aligned to the end with the margin, relative to the start of the last third
                    2 -> width - itemMargin - ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_item_width) - width * 2 / 3
                    else -> throw IllegalArgumentException("Bad server item column $itemPosition")
                }
            } else {
                // No measured width yet, retry on the RecyclerView after a short delay.
                parent.postDelayed(ScrollToEndRunnable(parent), 50L)
            }
        } else if (itemType == 2) {
            // The index and the list size are read under the adapter's state lock so both come
            // from the same state.
            synchronized(adapter.state) {
                if (adapter.toDeviceIndex(itemPosition) == adapter.state.deviceContacts.displayed.size - 1) {
                    outRect.bottom = ResourceHelper.getDimensionPixelSize2(R.dimen.margin_default)
                }
            }
        } // else ignore others
    }
}
