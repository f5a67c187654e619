/*
 * Base for models that carry a fixed tag string set at construction.
 */
package app.model2

abstract class TaggedModel(
    @JvmField
    val tag: String
) : Model
