package app.contacts.ui.filter

import android.widget.Filter
import common.util.toSimpleString

/**
 * Filter over [Searchable] items that hands the matching items to a [FilterAdapter].
 */
public class ListFilter<T : Searchable, A : FilterAdapter<T>>(
    /** Adapter we are supporting, should have the same items as [originalItems].  */
    private val adapter: A,
    originalItems: List<T>
) : Filter() {

    /**
     * Orders by match position, then by text, e.g. "ab" (at 0) before "zab" (at 1).
     */
    private data class IndexedItem<T : Searchable>(val index: Int, val item: T) : Comparable<IndexedItem<T>> {
        override fun compareTo(other: IndexedItem<T>): Int {
            return index.compareTo(other.index).takeIf { it != 0 } ?: item.searchText.compareTo(other.item.searchText)
        }
    }

    // Original items, guaranteed to stay immutable in order.
    private val originalItems: List<T>

    // Matches collected during filtering, each with the position of the query in the item's text.
    private val filteredItems: ArrayList<IndexedItem<T>>

    /**
     * Trims the query before passing it to toSimpleString.
     */
    private fun CharSequence.format(): String {
        return this.toString().trim().toSimpleString()
    }

    override fun performFiltering(constraint: CharSequence): FilterResults {
        // The buffer is reused across calls; the results are a mapped copy, so clearing it later
        // leaves published results unchanged.
        filteredItems.clear()
        val filterResults = FilterResults()
        if (constraint.isEmpty()) {
            // An empty constraint keeps every item, each with index 0, in the original order.
            filteredItems.addAll(originalItems.map { t -> IndexedItem(0, t) })
        } else {
            val query = constraint.format()
            // Search by index of query in item text, giving preference to items earliest to match in text.
            originalItems.forEach { withSearchText ->
                val index = withSearchText.searchText.indexOf(query)
                if (index >= 0) {
                    filteredItems.add(IndexedItem(index, withSearchText))
                }
            }
            // Without sorting, matches keep the original item order.
            if (sortResults) {
                filteredItems.sort()
            }
        }
        // Unwrap the matched items.
        filterResults.values = filteredItems.map { it.item }
        filterResults.count = filteredItems.size
        return filterResults
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // If every item matched, the full list is shown instead of a filtered copy. For example, 5
        // of 5 matches calls showAll.
        val fullFiltered = (results.values as List<T>).size == originalItems.size
        if (fullFiltered) {
            adapter.showAll()
        } else {
            @Suppress("UNCHECKED_CAST")
            adapter.showFiltered(results.values as List<T>)
        }
    }

    /**
     * Read during performFiltering, so changes apply from the next filter run.
     */
    public var sortResults = false

    init {
        this.originalItems = ArrayList(originalItems)
        filteredItems = ArrayList(originalItems.size)
    }
}
