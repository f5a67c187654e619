/*
 * Holds one avatar color picker shared by the whole process.
 */
package app.ui.components

import app.camera.AvatarColorPicker

object MarkerConstants {
    val instance = AvatarColorPicker()
}
