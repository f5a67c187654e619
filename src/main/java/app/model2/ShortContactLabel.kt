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
}
