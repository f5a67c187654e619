package app.contacts.ui.filter

/**
 * Adapter that can show all of its items or a filtered subset of them.
 */
public interface FilterAdapter<T> {
    /**
     * Show all items
     */
    fun showAll()

    /**
     * Set which items to show.
     */
    fun showFiltered(items: List<T>)
}
