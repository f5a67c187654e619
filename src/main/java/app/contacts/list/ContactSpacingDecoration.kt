/*
 * Adds spacing to a contacts grid laid out by ContactsAdapter. Server-contact and add-contact
 * cells sit in three columns. Each of them gets a bottom margin and a left inset chosen by
 * position modulo 3: the first column starts at the left edge margin, the second is centred and
 * the third ends one edge margin from the right. The last visible device contact gets a bottom
 * margin, and headers get no offsets.
 */
package app.contacts.list

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.R

class ContactSpacingDecoration(
        private val adapter: ContactsAdapter,
        private val width: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        position: Int,
        parent: RecyclerView
    ) {
        when (adapter.getItemViewType(position)) {
            ContactsAdapter.TYPE_SERVER_CONTACT, ContactsAdapter.TYPE_ADD_CONTACT -> {
                val width = this.width ?: parent.width
                if (width > 0) {
                    val edgeMargin = ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_margin)

                    outRect.bottom = ResourceHelper.getDimensionPixelSize2(R.dimen.margin_default)

                    // The column is position % 3, which assumes server cells start at adapter
                    // position 0. Each cell spans width / 3, so the left inset only shifts the
                    // item inside its own cell. Example with width 900, item width 200 and edge
                    // margin 30: column 1 gets 450 - 100 - 300 = 50, which centres the item at
                    // 450. Column 2 gets 900 - 30 - 200 - 600 = 70, so its right edge lands at
                    // 870.
                    when (position % 3) {

                        // First column
                        0 -> {
                            outRect.left = edgeMargin
                        }

                        // Second column
                        1 -> {
                            // Left is just {middle} - {width} * 0.5 - (known) {left margins}
                            outRect.left =
                                // actual middle
                                width / 2 -
                                ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_item_width) / 2 -
                                width / 3
                        }

                        // Third column
                        2 -> {
                            // Left is just the rest
                            outRect.left =
                                width - edgeMargin -
                                ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_item_width) -
                                // (known) left margins
                                width * 2 / 3
                        }

                        else -> throw IllegalArgumentException("Bad server item column $position")
                    }
                } else {
                    // Width is not known yet, try again later
                    parent.postDelayed({
                        // Width is 0 before layout, so parent.invalidateItemDecorations() is posted after 50 ms.
                        parent.invalidateItemDecorations()
                    }, 50)
                }
            }

            ContactsAdapter.TYPE_HEADER -> {
            }

            ContactsAdapter.TYPE_DEVICE_CONTACT -> {
                // Locks the adapter state so the index and the list size come from the same
                // snapshot. Only the last visible device contact gets the bottom margin.
                synchronized(adapter.state) {
                    if (adapter.toDeviceIndex(position) ==
                            adapter.state.deviceContacts.visibleContacts.size - 1
                    ) {
                        outRect.bottom = ResourceHelper.getDimensionPixelSize2(R.dimen.margin_default)
                    }
                }
            }
        }
    }
}
