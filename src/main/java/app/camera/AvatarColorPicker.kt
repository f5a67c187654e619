/*
 * Gives each name a color slot out of five in round-robin order and caches the choice. As a
 * result, the same name keeps the same letter color for the life of this instance.
 * letterBackgrounds and letterColors are parallel five-entry tables of resource pairs indexed by
 * that slot. The companion holds fixed color and background pairs that sit outside the rotation.
 */
package app.camera

import com.evtadex.sister.R
import e.a.c.util.Placeholder

/**
 * Helps in setting the appropriate icon background and text colors.
 */
open class AvatarColorPicker : Placeholder() {
    /**
     * Holds the last slot handed out; because it starts at 0, the first new name gets slot 1.
     */
    var colorIndex = 0

    /**
     * Name - ColorIndex cache
     */
    val nameColorCache = HashMap<String, Int>()

    /**
     * This keeps track of what icon color to use in the icon background
     */
    val letterBackgrounds = arrayOf(
    R.drawable.letter_background_1 to R.drawable.letter_background_rounded_1,
    R.drawable.letter_background_2 to R.drawable.letter_background_rounded_2,
    R.drawable.letter_background_3 to R.drawable.letter_background_rounded_3,
    R.drawable.letter_background_4 to R.drawable.letter_background_rounded_4,
    R.drawable.letter_background_5 to R.drawable.letter_background_rounded_5
    )
    /**
     * Each pair is foreground then background; getLetterColor reads only the foreground.
     */
    val letterColors = arrayOf(
    R.color.letter_color_1_fg to R.color.letter_color_1_bg,
    R.color.letter_color_2_fg to R.color.letter_color_2_bg,
    R.color.letter_color_3_fg to R.color.letter_color_3_bg,
    R.color.letter_color_4_fg to R.color.letter_color_4_bg,
    R.color.letter_color_5_fg to R.color.letter_color_5_bg)

    fun getLetterColor(name: String): Int {
        return letterColors[getColorIndex(name)].first
    }

    /**
     * A name that has been seen before returns its cached slot; a new name advances the rotation,
     * and duplicates do not.
     */
    fun getColorIndex(name: String): Int {
        var index = nameColorCache[name]
        if (index == null) {
            // The modulus 5 matches the table sizes. Five new names get slots 1, 2, 3, 4, 0, and
            // the sixth wraps back to 1.
            colorIndex = (colorIndex + 1) % 5
            nameColorCache[name] = colorIndex
            index = colorIndex
        }
        return index
    }

    companion object {
        @JvmField val monitorsAvatarColors1 = R.color.monitors_avatar_letter_color_1 to
                R.drawable.monitors_avatar_letter_background_rounded_1

        @JvmField val monitorsAvatarColors2 = R.color.monitors_avatar_letter_color_2 to
                R.drawable.monitors_avatar_letter_background_rounded_2

        @JvmField val monitoringAvatarColors1 = R.color.monitoring_avatar_letter_color_1 to
                R.drawable.monitoring_avatar_letter_background_rounded_1

        @JvmField val monitoringAvatarColors2 = R.color.monitoring_avatar_letter_color_2 to
                R.drawable.monitoring_avatar_letter_background_rounded_2
    }
}
