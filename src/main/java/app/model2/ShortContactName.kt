package app.model2

/** The name of a person in a contact. */
data class ShortContactName(val short: TruncatedText) : Value {

    /**
     * Contact names over 150 characters keep only their first 150.
     */
    constructor(inputValue: String) : this(TruncatedText(150, inputValue))

    override fun toString() =
        "ShortContactName(" +
            "short=$short" +
            ")"

    companion object {
        /** The truncated text a contact holds for [inputValue]. */
        fun createShort(inputValue: String) = TruncatedText(150, inputValue)

        /** Formats the text the same way toString does. */
        fun describe(short: TruncatedText) = ShortContactName(short).toString()
    }
}
