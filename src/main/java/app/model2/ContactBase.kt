/*
 * Shared contact support for searching and locale-aware ordering: compareTo compares collation
 * keys, and the search key is built lazily from a simplified form of the name.
 */
package app.model2

import e.a.c.util.SimpleString
import common.util.lazyValue
import common.util.toSimpleString
import java.text.CollationKey
import java.text.Collator
import java.util.Locale

abstract class ContactBase: SortableContact {

    /**
     * Transient, so serialization skips it and the key is rebuilt on the next access.
     */
    @Transient
    private var cachedCollationKey: CollationKey? = null

    @Suppress("LeakingThis")
    private val searchKeyLazy = lazyValue { SimpleString(name.text.toSimpleString()) }

    /**
     * Appends the label after a space only when it is non-empty: name Ann with label Work gives
     * Ann Work.
     */
    val fullName: String
        get() =
            (this as DeviceContact).let { contact ->
                when (contact.label.text.isNotEmpty()) {
                    true -> "${contact.name.text} ${contact.label.text}"
                    false -> contact.name.text
                }
            }

    override val searchKey: String
        get() = searchKeyLazy.value.value

    // Computed once from the lower-cased name and cached
    override val collationKey: CollationKey
        get() = cachedCollationKey ?: Collator.getInstance().getCollationKey(name.text.lowercase(Locale.getDefault())).also { v -> cachedCollationKey = v }

    override fun compareTo(other: SortableContact): Int =
        collationKey.compareTo(other.collationKey)
}
