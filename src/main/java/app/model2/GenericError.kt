/*
 * An error model tagged "Generic" with a message and optional texts.
 */
package app.model2

class GenericError(val message: String, val detail: String? = null, val extra: String? = null) : TaggedModel("Generic")
