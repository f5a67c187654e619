package app.model2

/**
 * The model marker some model classes name: the same thing as [Value].
 */
typealias Model = Value
