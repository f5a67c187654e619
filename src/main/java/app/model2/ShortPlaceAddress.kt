package app.model2

data class ShortPlaceAddress(val short: TruncatedText) : Value {

    constructor(inputValue: String) : this(TruncatedText(128, inputValue))

    override fun toString() =
        "ShortPlaceAddress(" +
            "short=$short" +
            ")"
}
