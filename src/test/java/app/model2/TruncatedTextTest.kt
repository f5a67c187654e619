package app.model2

import org.junit.Assert.assertEquals
import org.junit.Test

/** Texts sent with monitoring feedback are cut to their maximum length, never padded. */
class TruncatedTextTest {

    @Test
    fun keepsTheFirstMaxLengthCharactersOnly() {
        assertEquals("abcde", TruncatedText(5, "abcdefgh").text)
        assertEquals("abc", TruncatedText(5, "abc").text)
    }
}
