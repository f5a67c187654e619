package app.helper.resources

import android.graphics.drawable.Drawable
import app.image.bitmap.ResourceHelper

/** The app's string with this resource id. */
fun Int.asString(): String = ResourceHelper.getString2(this)

/** The app's string with this resource id, with [formatArgs] put in. */
fun Int.formatted(vararg formatArgs: Any): String = ResourceHelper.getFormattedString(this, *formatArgs)

/** The app's drawable with this resource id. */
fun Int.asDrawable(): Drawable = ResourceHelper.getDrawable(this, null, 0)

/** The app's dimension with this resource id, in whole pixels. */
fun Int.asDimension(): Int = ResourceHelper.getDimensionPixelSize2(this)

/** Same as [asDimension], under the name the map markers use. */
fun Int.toPixelSize(): Int = asDimension()

/** Same as [asDimension], under the name the duration screen uses. */
fun Int.getDimensionPixelSize(): Int = asDimension()
