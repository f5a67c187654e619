package app.contacts.ui.filter

/**
 * ListFilter matches a query with indexOf on this text, so it needs an exact substring.
 */
interface Searchable {
    /** Text that a filter query is matched against.  */
    val searchText: String
}
