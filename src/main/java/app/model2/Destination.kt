package app.model2

/**
 * Fields are var, so equality and hash follow the current values.
 */
data class Destination(
    var address: String, // Address in string format
    var latitude: Double,
    var longitude: Double
) : Value
