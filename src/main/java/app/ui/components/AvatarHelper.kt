/*
 * Produces avatar bitmaps for AvatarCallback listeners on background threads: a placeholder first,
 * then either a Picasso-loaded, rounded image from a URL or an initial drawn on a colored circle.
 * Every path shares one AvatarImage kept in avatarImage. showPlaceholder creates it once, and
 * later loads update its image in place, so loadAvatar and drawInitialsAvatar run showPlaceholder
 * before touching it. Results go to the callback through AvatarPlaceholderTask, AvatarLoadedTask
 * or AvatarFallbackTask, each passed to postOnMainThread. A failed URL load falls through to
 * drawInitialsAvatar, which starts its own thread.
 */
package app.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.domain.Logger2
import app.camera.BitmapHelperImpl
import app.image.bitmap.ResourceHelper
import app.camera.SafeRunnable
import app.util.postOnMainThread
import com.squareup.picasso.Picasso
import com.evtadex.sister.R
import java.io.IOException

class AvatarHelper(var context: Context, val bitmapHelper: BitmapHelperImpl, val tracker: Logger2) {

    /**
     * Null until the first showPlaceholder; after that the same object is reused and only its
     * image is replaced.
     */
    var avatarImage: AvatarImage? = null
    /**
     * Side length in pixels of every square avatar bitmap, read once from the dimension resource.
     */
    var avatarSize = context.resources.getDimensionPixelOffset(R.dimen.avatar_picture_size)

    class AvatarImage(isCircled: Boolean, var image: Bitmap)

    interface AvatarCallback {
        fun onPreviewLoaded(preImage: AvatarImage)
        fun onImageLoaded(avatar: AvatarImage)
    }

    @Throws(IOException::class)
    private fun loadBitmap(url: String?, isCircled: Boolean): Bitmap {
        // A radius of half the side turns the square into a full circle, e.g. avatarSize 96 gives
        // 48f; 0f skips the transformation.
        val corner = if (isCircled) avatarSize.toFloat() / 2 else 0f
        val size = avatarSize
        if (url == null) {
            throw IllegalArgumentException("Image resource and url are empty")
        }
        val picassoRequest = Picasso.get().load(url)
        try {
            // get() loads synchronously, so this has to run off the main thread, as the callers'
            // own threads do.
            return picassoRequest.resize(size, size)
                .centerCrop()
                .apply {
                    if (corner > 0) {
                        transform(BitmapHelperImpl.RoundedTransformation(corner))
                    }
                }.get()
        } catch (ex: Exception) {
            tracker.error(Logger2.Event.BITMAP_LOAD_ERROR, "Failed loading resource null or url $url", ex, "BitmapHelper")
            // Rethrown after logging so loadAvatar can switch to the initials avatar.
            throw ex
        }
    }

    private fun showPlaceholder(callback: AvatarCallback) {
        // Only the first call creates the placeholder and sends the preview, so later loads on
        // this helper skip onPreviewLoaded.
        if (avatarImage == null) {
            avatarImage = AvatarImage(false, ResourceHelper.getBitmap(R.drawable.ic_avatar_placeholder))
            postOnMainThread(AvatarPlaceholderTask(this, callback))
        }
    }

    fun loadAvatar(url: String, username: String, avatarCallback: AvatarCallback) {
        val thread = Thread(SafeRunnable {
            showPlaceholder(avatarCallback)

            try {
                val bitmap = loadBitmap(url, true)
                // showPlaceholder above has set avatarImage; replacing its image changes the
                // object the preview callback already received.
                avatarImage!!.image = bitmap
                postOnMainThread(AvatarLoadedTask(this, avatarCallback))
            } catch (ex: Exception) {
                tracker.warning(Logger2.Event.AVATAR_LOAD_ERROR, "Error loading $url", ex, "AvatarHelper")
                // Any load failure ends in the initials avatar.
                drawInitialsAvatar(username, avatarCallback)
            }
        })
        thread.start()
    }

    fun drawInitialsAvatar(username: String, avatarCallback: AvatarCallback) {
        val thread = Thread(SafeRunnable {
            showPlaceholder(avatarCallback)

            val title = username.trim()
            // An empty or whitespace-only name gives an empty string, which draws no letter; "
            // anna" gives "A".
            val first = if (title.isNotEmpty()) title[0].uppercaseChar().toString() else ""
            val width = avatarSize
            val height = avatarSize
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val codeIndex = AvatarPalette.palette.getColorIndex(first)

            val bgPaint = Paint()
            bgPaint.color = ContextCompat.getColor(context, AvatarPalette.palette.letterColors[codeIndex].second)
            bgPaint.isAntiAlias = true
            canvas.drawCircle(avatarSize / 2F, avatarSize / 2F, avatarSize / 2F, bgPaint)

            // Draw letter
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(context, AvatarPalette.palette.getLetterColor(first))
            textPaint.isAntiAlias = true
            textPaint.textSize = bitmap.width/2F
            textPaint.typeface = ResourcesCompat.getFont(context, R.font.marguerite_medium)
            textPaint.textAlign = Paint.Align.CENTER

            val textBounds = Rect()
            if (first.isNotEmpty()) {
                textPaint.getTextBounds(first, 0, 1, textBounds)
            }
            val xPos = bitmap.width / 2F
            // Centres the glyph vertically because ascent is negative: with width 96, ascent -40
            // and descent 10, the baseline is 48 + 15 = 63.
            val yPos = bitmap.width / 2F - (textPaint.descent() + textPaint.ascent()) / 2

            canvas.drawText(first, xPos, yPos, textPaint)
            avatarImage!!.image = bitmap
            postOnMainThread(AvatarFallbackTask(this, avatarCallback))
        })
        thread.start()
    }

}
