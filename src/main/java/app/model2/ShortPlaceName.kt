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
}
