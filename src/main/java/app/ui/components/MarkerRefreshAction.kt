/*
 * Redraws the map marker only when its tag marks it as full: the old marker is removed and a new
 * duration marker is added in its place. When there is no map, it returns at once.
 */
package app.ui.components

class MarkerRefreshAction(private val markerHolder: EncircledMapMarker): () -> Unit {
    override fun invoke() {
        val map = markerHolder.googleMap ?: return

        // A missing marker, or a tag of another type, gives null here and leads to the logging
        // branch.
        val tag = markerHolder.marker?.tag as? EncircledMapMarker.MarkerTag
        if (tag?.isFull == true) {
            markerHolder.logger.debug("EncircledMapMarker", "Refreshing full marker…")
            markerHolder.marker?.remove()
            markerHolder.marker = markerHolder.addDurationMarker(map)
        } else {
            markerHolder.logger.debug("EncircledMapMarker", "Not refreshing full marker, the tag is $tag")
        }
    }
}
