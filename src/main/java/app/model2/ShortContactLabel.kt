package app.model2

data class ShortContactLabel(val short: TruncatedText) : Value {

    /**
     * Labels longer than 64 characters keep only their first 64.
     */
    constructor(inputValue: String) : this(TruncatedText(64, inputValue))

    override fun toString() =
        "ShortContactLabel(" +
            "short=$short" +
            ")"

    companion object {
        /** The truncated text a contact holds for [inputValue]. */
        fun createShort(inputValue: String) = TruncatedText(64, inputValue)

        /** Formats the text the same way toString does. */
        fun describe(short: TruncatedText) = ShortContactLabel(short).toString()
    }
}
