package common.util

import java.text.Normalizer
import java.util.Locale

/** Combining marks left by splitting accented letters, dropped by [toSimpleString]. */
private val COMBINING_MARKS = Regex("\\p{Mn}+")

/** A value computed by [initializer] on first read and kept after. */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * The text as a search key: trimmed, lower case and without accents, so "Lucía" and "lucia" match.
 */
fun String.toSimpleString(): String =
    COMBINING_MARKS.replace(Normalizer.normalize(trim(), Normalizer.Form.NFD), "").lowercase(Locale.ROOT)
