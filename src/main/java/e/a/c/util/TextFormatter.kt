package e.a.c.util

interface TextFormatter {
    fun getLabel(): String
    fun join(subject: String, value: String?): String?
    fun trim(newChild: String): String
    /**
     * join gives null for a number it can't read; format takes a Boolean fallback flag.
     */
    fun format(input: String, fallback: Boolean): String
}
