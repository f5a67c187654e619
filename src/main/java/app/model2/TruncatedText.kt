package app.model2

import kotlin.math.min

/**
 * Carries a string of text that is known to have been possibly truncated
 * to shorten it, if it was too long. Note that there is no apparent length
 * condition for the model to be valid.
 */
class TruncatedText(val maxLength: Int, inputValue: String) : Value {

    /**
     * Keeps the first maxLength characters; max 5 of "abcdefgh" gives "abcde".
     */
    val text: String =
        inputValue.substring(0 until min(maxLength, inputValue.length))
}
