package app.image.bitmap

/** The app's dimension [id], in whole pixels. */
fun getDimensionPixelSize(id: Int): Int = ResourceHelper.getDimensionPixelSize2(id)

/** The app's dimension with this resource id, in pixels, unrounded. */
fun Int.toDimension2(): Float = ResourceHelper.getDimension2(this)

/** The app's dimension with this resource id, in whole pixels. */
fun Int.toDimensionPixelSize2(): Int = ResourceHelper.getDimensionPixelSize2(this)

/** The app's plural [id] for [quantity], with [formatArgs] put in. */
fun getQuantityString2(id: Int, quantity: Int, vararg formatArgs: Any): String =
    ResourceHelper.getQuantityString2(id, quantity, *formatArgs)
