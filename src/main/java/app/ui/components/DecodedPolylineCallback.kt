/*
 * Draws a decoded route on the map owned by a DestinationPolylineHelper, which hands this callback
 * to PolylineDecoder.decodePolyline together with its queue. An empty list means decoding failed:
 * the encoded string is logged and the helper's view shows a generic error. Otherwise the previous
 * polylines and label marker are removed and replaced, and the new objects are stored back into
 * the helper's public fields. All of this callback's state lives in the owner, whose colours,
 * label, tag and visibility flags it reads.
 */
package app.ui.components

import android.widget.TextView
import app.domain.Logger2
import app.util.showGenericError
import app.extensions.getThinAndFatPolylines
import app.extensions.inflateView
import app.extensions.setMaxWidthTo70PercentScreenWidth
import app.image.bitmap.ResourceHelper
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication

class DecodedPolylineCallback(val owner:DestinationPolylineHelper, val encodedPolyline:String) : (List<LatLng>) -> Unit {

    override fun invoke(decodedPolyline: List<LatLng>) {
        if (decodedPolyline.isEmpty()) {
            owner.logger.log(Logger2.LogLevel.ROUTING, "Error decoding polyline '$encodedPolyline'", "DestinationPolylineHelper")
            owner.view?.showGenericError()
        } else {
            // Old lines are removed before new ones are added, so each redraw leaves one pair on
            // the map; the second options returned become thinPolyline and the first become
            // fatPolyline.
            owner.thinPolyline?.remove()
            owner.fatPolyline?.remove()
            val (firstOptions, secondOptions) = PolylineOptions().getThinAndFatPolylines(decodedPolyline, owner.thinColor, owner.fatColor)

            // New lines take the stored visibility flags, so a hide requested before the route
            // arrived still applies.
            owner.thinPolyline = owner.map?.addPolyline(secondOptions)?.also { it.isVisible = owner.polylineVisible }
            owner.fatPolyline = owner.map?.addPolyline(firstOptions)?.also { it.isVisible = owner.polylineVisible }

            owner.labelMarker?.remove()
            owner.labelMarker = owner.map
                    ?.addMarker(MarkerOptions().apply {
                        // A negative z-index puts the marker below markers at the default index 0,
                        // and the bottom-centre anchor sets its tip on the route's last point.
                        zIndex(-20f)
                        position(decodedPolyline.last())
                        anchor(0.5f, 1f)
                        val label = owner.label
                        // With no label the marker keeps the default icon; with one, the label is
                        // rendered into a white text bubble on a transparent background, its text
                        // capped at 70% of screen width.
                        if (label != null) {
                            val iconFactory = IconGenerator(SisterApplication.instance)
                            iconFactory.setBackground(ResourceHelper.getDrawable(android.R.color.transparent))
                            val bubbleView = inflateView(R.layout.map_text_bubble_white)
                            bubbleView.findViewById<TextView>(R.id.amu_text)?.setMaxWidthTo70PercentScreenWidth()
                            iconFactory.setContentView(bubbleView)
                            val image = iconFactory.makeIcon(label)
                            icon(BitmapDescriptorFactory.fromBitmap(image))
                        }
                    })
                    ?.also {
                        // Copies the helper's tag onto the marker and applies the stored marker
                        // visibility, as for the lines.
                        it.tag = owner.tag
                        it.isVisible = owner.markerVisible
                    }
        }
    }
}
