package app.main.mobile.components

import app.camera.AvatarColorPicker
import app.ui.components.MarkerConstants

/** The one shared avatar colour picker of the map markers and letter avatars. */
val markerConstants: AvatarColorPicker get() = MarkerConstants.instance
