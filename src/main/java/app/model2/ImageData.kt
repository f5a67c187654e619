/*
 * Image path with its width and height, compared by value.
 */
package app.model2

data class ImageData(
    @JvmField
    val path: String,
    @JvmField
    val width: Int,
    @JvmField
    val height: Int
)
