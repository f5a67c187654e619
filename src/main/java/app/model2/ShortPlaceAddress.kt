package app.model2

data class ShortPlaceAddress(val short: TruncatedText) : Value {

    constructor(inputValue: String) : this(TruncatedText(128, inputValue))

    override fun toString() =
        "ShortPlaceAddress(" +
            "short=$short" +
            ")"

    companion object {
        /** The truncated text a Place holds for [inputValue]. */
        fun createShort(inputValue: String) = TruncatedText(128, inputValue)

        fun of(inputValue: String) = createShort(inputValue)

        fun fromShort(short: TruncatedText) = ShortPlaceAddress(short)

        /** Formats the text the same way toString does. */
        fun describeShort(short: TruncatedText) = fromShort(short).toString()
    }
}
