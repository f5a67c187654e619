package app.homemap

/**
 * Zoom of the home map. [levelFor] groups zoom values into a few coarse levels.
 */
data class HomeMapZoom(val value: Float) {
    companion object {
        /**
         * Checked closest first: 13.5 and up is CLOSE, 12.4 to 13.5 FAR_AWAY, else VERY_FAR_AWAY.
         */
        fun levelFor(zoom: Float): ZoomLevel = when {
            zoom >= ZoomLevel.CLOSE.zoom -> ZoomLevel.CLOSE
            zoom >= ZoomLevel.FAR_AWAY.zoom -> ZoomLevel.FAR_AWAY
            else -> ZoomLevel.VERY_FAR_AWAY
        }
    }

    enum class ZoomLevel(val zoom: Float) {
        VERY_FAR_AWAY(0f), FAR_AWAY(12.4f), CLOSE(13.5f)
    }
}
