package app.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.R

/**
 * Renders the marker used when showing a specific person on the map.
 */
class PersonMarkerRenderer {

    /**
     * The avatar drawn onto the marker.
     */
    var avatar: AvatarHelper.AvatarImage = AvatarHelper.AvatarImage(false, ResourceHelper.getBitmap(R.drawable.ic_avatar_placeholder))

    /**
     * Builds the marker icon by drawing the avatar onto the person marker background.
     */
    fun createMarkerIcon(): Bitmap {
        val avatarImage = avatar.image
        val backgroundDrawable = ResourceHelper.getDrawable(R.drawable.ic_person_marker)

        // The canvas takes the background's intrinsic size, which sets the final icon size.
        val bitmap = Bitmap.createBitmap(backgroundDrawable.intrinsicWidth, backgroundDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        backgroundDrawable.setBounds(0, 0, backgroundDrawable.intrinsicWidth, backgroundDrawable.intrinsicHeight)
        backgroundDrawable.draw(canvas)
        // The avatar is drawn at the top-left at its own pixel size, not scaled to the background,
        // so a larger avatar is clipped.
        canvas.drawBitmap(avatarImage, null, RectF(0f, 0f, avatarImage.width.toFloat(), avatarImage.height.toFloat()), null)

        // The result is copied into a new bitmap before the working one is recycled, so only the
        // returned bitmap stays usable.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(output).drawBitmap(bitmap, 0f, 0f, null)
        bitmap.recycle()

        return output
    }
}
