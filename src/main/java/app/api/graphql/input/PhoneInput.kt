package app.api.graphql.input

/**
 * A phone as the API takes it on input: {"number":..,"country":..} (country is the two-letter code).
 */
data class PhoneInput(val number: String, val country: String)
