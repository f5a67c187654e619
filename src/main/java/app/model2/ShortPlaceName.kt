package app.model2

data class ShortPlaceName(val short: TruncatedText) : Value {

    /**
     * Place names longer than 128 characters keep only their first 128.
     */
    constructor(inputValue: String) : this(TruncatedText(128, inputValue))

    override fun toString() =
        "ShortPlaceName(" +
            "short=$short" +
            ")"

    companion object {
        /** The truncated text a Place holds for [inputValue]. */
        fun createShort(inputValue: String) = TruncatedText(128, inputValue)

        fun of(inputValue: String) = createShort(inputValue)

        fun fromShort(short: TruncatedText) = ShortPlaceName(short)

        /** Formats the text the same way toString does. */
        fun describeShort(short: TruncatedText) = fromShort(short).toString()
    }
}
