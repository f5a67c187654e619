package e.a.c.util

interface TextFormatter {
    fun getLabel(): String
    fun join(subject: String, value: String): String
    fun trim(newChild: String): String
    /**
     * Every method returns a non-null String, and format takes a Boolean fallback flag.
     */
    fun format(input: String, fallback: Boolean): String
}
