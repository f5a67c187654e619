/*
 * Contract for contacts that sort by a collation key and match by a search key.
 */
package app.model2

import java.text.CollationKey

interface SortableContact: Value, Comparable<SortableContact> {
    val name: TruncatedText
    val searchKey: String
    val collationKey: CollationKey
}
