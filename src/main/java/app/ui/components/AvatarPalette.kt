/*
 * Holds one shared avatar color picker for initials avatars.
 */
package app.ui.components

import app.camera.AvatarColorPicker

object AvatarPalette {

    val palette = AvatarColorPicker()

}
