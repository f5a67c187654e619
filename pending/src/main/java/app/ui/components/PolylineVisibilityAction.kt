package app.ui.components

/** Shows or hides the polyline of a [RouteMonitor] */
class PolylineVisibilityAction(

        private val owner: RouteMonitor,

        private val visible: Boolean

) : () -> Unit {

    override fun invoke() {
        // Does nothing while no polyline has been painted yet.
        owner.polyline?.isVisible = visible
    }

}
