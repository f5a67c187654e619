/*
 * Avatar that shows a single uppercase letter on a colored background, together with an image
 * loaded from a URL or from a device contact's photo. The letter style comes from an explicit
 * background and color when the XML gives them. Otherwise it comes from a shared palette indexed
 * by the full text, and both text and mIsRounded restyle through applyLetterStyle. showAvatarUrl
 * skips reloading the URL already shown, and clearAvatar resets that so the next call reloads.
 */
package com.evtadex.sister.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.model2.PhoneNumber
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.GetDeviceContactPhotoUrlUseCase
import app.container.DependencyContainer as App
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs
import app.ui.components.AvatarFallbackLoader
import app.main.mobile.components.markerConstants
import com.evtadex.sister.R

class LetterAvatarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var avatarImage: InternetImageView
    private lateinit var letterView: TextView
    private lateinit var photoUseCase: GetDeviceContactPhotoUrlUseCase
    /**
     * Corner radius used for non-rounded avatars, read from resources in init.
     */
    private val cornerRadius: Float

    /**
     * Full, untrimmed value last assigned to text; the palette is indexed by this, not by the
     * single letter.
     */
    private var styleName: String = ""

    var mIsRounded: Boolean = false
        set(value) {
            field = value
            // Restyles using the full value last given to text.
            applyLetterStyle(styleName, value)
        }

    var text: String = ""
        set(value) {
            // Keeps only the first character after trimming, uppercased: "  anna" shows "A", and
            // blank input shows nothing.
            field = value.trim().let {
                when (it.isNotEmpty()) {
                    true -> it[0].uppercaseChar().toString()
                    else -> ""
                }
            }
            letterView.text = field
            styleName = value
            applyLetterStyle(value, mIsRounded)
        }

    /**
     * Null leaves the TextView's size unchanged; values are applied in pixels.
     */
    var textSizePixels: Float? = null
        set(value) {
            field = value
            value?.also { letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        }

    /**
     * Declared before init so their null initializers run first and do not overwrite the values
     * init reads from attributes.
     */
    var letterBackground: Drawable? = null
    var letterColor: Int? = null

    /**
     * Attributes come from StyleableAttrs.buttonAttrs by index: 0 background, 1 text color, 2
     * rounded, 3 text, 4 text size in pixels. Color and background are read before text so the
     * style applied by the text setter uses them, and mIsRounded is set after text so its setter
     * restyles with the stored name. Int.MAX_VALUE marks an absent color, and any failure is
     * logged while the attributes not yet read keep their defaults.
     */
    init {
        cornerRadius = context.resources.getDimension(R.dimen.contacts_avatar_corner)
        val view = View.inflate(getContext(), R.layout.letter_avatar, this)
        avatarImage = view.findViewById<InternetImageView>(R.id.laiivAvatar)!!
        letterView = view.findViewById<TextView>(R.id.latvLetter)!!
        if (!isInEditMode) {
            // Not created in edit mode, so the methods that use photoUseCase need a running app.
            photoUseCase = App.instance.createPhotoUseCase()
        }
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.buttonAttrs, 0, 0)
        try {
            val color = typedArray.getColor(1, Int.MAX_VALUE)
            if (color != Int.MAX_VALUE) letterColor = color
            letterBackground = typedArray.getDrawable(0)
            text = typedArray.getString(3) ?: ""
            mIsRounded = typedArray.getBoolean(2, false)
            textSizePixels = typedArray.getDimensionPixelSize(
                4,
                context.resources.getDimensionPixelSize(R.dimen.contacts_local_item_font)
            ).toFloat()

        } catch (e: Exception) {
            if (!isInEditMode){
                FirebaseTrackerImpl.getTracker().log("LetterAvatarView", "Failed to apply attributes $e")
            } else {
                println("Failed with $e")
            }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Cancels any pending photo lookup, blanks the image and forgets currentUrl, so the same URL
     * loads again on the next showAvatarUrl.
     */
    fun clearAvatar() {
        photoUseCase.cancel()
        avatarImage.setImageResource(android.R.color.transparent)
        currentUrl = null
    }

    /**
     * URL last passed to loadImage, used to skip repeated loads.
     */
    private var currentUrl: String? = null

    /**
     * Looks up a photo URL for the phones. On success it shows the photo at size by size; on error
     * it logs, clears the image and calls onFailure if one is given.
     */
    fun loadDeviceContactPhoto(phones: List<PhoneNumber>, size: Int, onFailure: (() -> Unit)?) {
        photoUseCase.fetchPhotoUrls(phones) {
            when (it) {
                is SuccessResult<String> -> {
                    showAvatarUrl(it.value, size)
                }
                is ErrorResult<String> -> {
                    FirebaseTrackerImpl.getTracker().log(
                        "LetterAvatarView", "Error getting device contact photo url for $phones"
                    )
                    clearAvatar()
                    onFailure?.invoke()
                }
            }
        }
    }

    /**
     * A null or empty URL clears the avatar, and the URL already shown is ignored. Otherwise the
     * radius is half of size when rounded (size 96 gives 48) or cornerRadius, and size is passed
     * as both width and height so the image is cropped square.
     */
    fun showAvatarUrl(url: String?, size: Int) {
        when (url != null && url.isNotEmpty()) {
            true -> when (currentUrl != url) {
                true -> {
                    currentUrl = url
                    val radius = when (mIsRounded) {
                        true -> size / 2f
                        false -> cornerRadius
                    }
                    InternetImageView.loadImage(avatarImage, url, radius, null, size, size)
                }
                false -> {
                }
            }
            false -> clearAvatar()
        }
    }

    /**
     * An explicit letterBackground or letterColor wins. Otherwise edit mode uses fixed resources,
     * and the running app uses the markerConstants palette entry for name, taking the pair's
     * second drawable when rounded and the first when square. Palette reads are synchronized on
     * markerConstants.
     */
    private fun applyLetterStyle(name: String, rounded: Boolean) {
        letterBackground?.also {
            letterView.background = it
        } ?: when (isInEditMode) {
            true -> {
                letterView.setBackgroundResource(
                    when (rounded) {
                        true -> R.drawable.letter_background_rounded_1
                        false -> R.drawable.letter_background_1
                    }
                )
            }
            false -> {
                synchronized(markerConstants) {
                    val background =
                        markerConstants.letterBackgrounds[markerConstants.getColorIndex(name)]
                    letterView.setBackgroundResource(
                        when (rounded) {
                            true -> background.second
                            false -> background.first
                        }
                    )
                }
            }
        }
        letterColor?.also {
            letterView.setTextColor(it)
        } ?: when (isInEditMode){
            true -> {
                letterView.setTextColor(resources.getColor(R.color.letter_color_1_fg))
            }
            false -> {
                synchronized(markerConstants) {
                    letterView.setTextColor(
                        resources.getColor(markerConstants.getLetterColor(name))
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Loads the device photo for one number, with an AvatarFallbackLoader for that number and
         * size as the failure callback.
         */
        fun loadPhoneAvatar(
            view: LetterAvatarView,
            phone: PhoneNumber,
            name: String?,
            size: Int,
            flag: Boolean?
        ) {
            view.loadDeviceContactPhoto(
                listOf(phone),
                size,
                AvatarFallbackLoader(
                    view,
                    null,
                    phone,
                    size
                )
            )
        }

        /**
         * Passes several numbers and the caller's failure callback straight to
         * loadDeviceContactPhoto.
         */
        fun loadContactsAvatar(
            view: LetterAvatarView,
            phones: List<PhoneNumber>,
            size: Int,
            onFailure: (() -> Unit)?
        ) {
            view.loadDeviceContactPhoto(
                phones,
                size,
                onFailure
            )
        }
    }
}
