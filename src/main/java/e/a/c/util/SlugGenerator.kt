/*
 * Turns text into a slug. It lowercases the text, decomposes it with NFD and strips combining
 * accents, then maps each character through a replacement table. In that table, punctuation
 * becomes '#', a few marks are dropped and some letters get ASCII spellings. Runs of '#' collapse
 * to one, and one trailing '#' is trimmed. The table is filled once in init and only read by
 * slugify.
 */
package e.a.c.util

import java.text.Normalizer
import java.util.regex.Pattern

/**
 * Generates text values that represent slugs of the input text values.
 */
object SlugGenerator {
    val replacements = HashMap<String, String>(50)
    /**
     * Matches runs of characters from the Combining Diacritical Marks block, which NFD splits off
     * accented letters.
     */
    val diacriticsPattern: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    
    init {
        // These three characters are deleted outright, so "don't" becomes "dont" instead of
        // gaining a separator.
        replacements["."] = ""
        replacements["\""] = ""
        replacements["'"] = ""
        // Separators map to '#'. '#' maps to itself so that existing '#' characters join the same
        // collapsed runs.
        replacements[" "] = "#"
        replacements["]"] = "#"
        replacements["["] = "#"
        replacements[")"] = "#"
        replacements["("] = "#"
        replacements["="] = "#"
        replacements["!"] = "#"
        replacements["/"] = "#"
        replacements["\\"] = "#"
        replacements["&"] = "#"
        replacements[","] = "#"
        replacements["?"] = "#"
        replacements["\u00b0"] = "#"
        replacements["|"] = "#"
        replacements["<"] = "#"
        replacements[">"] = "#"
        replacements[";"] = "#"
        replacements[":"] = "#"
        replacements["_"] = "#"
        replacements["#"] = "#"
        replacements["~"] = "#"
        replacements["+"] = "#"
        replacements["*"] = "#"
        // These letters have no canonical decomposition into a base letter plus a mark, so NFD
        // leaves them intact; they get explicit spellings instead, e.g. ß becomes "ss".
        replacements["\u0141"] = "l"
        replacements["\u0142"] = "l"
        replacements["\u00df"] = "ss"
        replacements["\u00e6"] = "ae"
        replacements["\u00f8"] = "o"
        replacements["\u00a9"] = "c"
        replacements["\u00d0"] = "d"
        replacements["\u00f0"] = "d"
        replacements["\u0110"] = "d"
        replacements["\u0111"] = "d"
        replacements["\u0189"] = "d"
        replacements["\u0256"] = "d"
        replacements["\u00de"] = "th"
        replacements["\u00fe"] = "th"
    }
    
    /**
     * Generates a slug text value for the input `String`, or returns the
     * input when the slug would be empty.
     */
    fun slugify(orig: String): String {
        // Empty input returns "" at once, before the fallback to orig at the end.
        if (orig.isEmpty()) return ""
        
        // Lowercasing uses the default locale, so results can differ by device; a Turkish locale,
        // for example, turns "I" into a dotless ı.
        val input = orig.lowercase(java.util.Locale.getDefault())
        
        val nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD)
        
        // Removes the split-off accents, e.g. "é" becomes "e" plus U+0301, which then becomes "e".
        val slug = diacriticsPattern.matcher(nfdNormalizedString).replaceAll("")
        val builder = StringBuilder()
        // prev tracks the last character kept and is not updated when a repeated '#' is
        // suppressed.
        var prev: String? = null
        (0..slug.length - 1).forEach { index ->
            val c = slug.substring(index, index + 1)
            
            // The lookup works on single UTF-16 units; characters absent from the table pass
            // through unchanged.
            val cc = replacements[c]
            var newChar = if (cc != null) cc else c
            // A second consecutive '#' is replaced by nothing, so "a  b" becomes "a#b".
            if ("#" == prev && "#" == newChar) {
                newChar = ""
            } else {
                prev = newChar
            }
            builder.append(newChar)
        }
        
        // Since runs have collapsed, at most one trailing '#' remains; a leading one is kept. For
        // example, "hello!" becomes "hello", while "(x)" becomes "#x".
        if (builder.isNotEmpty() && '#' == builder[builder.length - 1]) {
            builder.deleteCharAt(builder.length - 1)
        }
        val output = builder.toString()
        // If nothing survives, the original text is returned, so "..." gives "..." and "!" gives
        // "!".
        return if (output.isEmpty()) orig else output
    }
}
