/*
 * Builds the contents of Google Maps marker info windows. Because getInfoWindow returns null, the
 * map keeps its default frame and asks getInfoContents for the inner view. That method picks a
 * layout by the marker's tag. A PoliceStation tag gets a formatted distance sentence, and any
 * other tag shows the plain snippet. Both texts are capped at 70 percent of screen width.
 */
package app.ui.mapwalkthrough

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.image.bitmap.ResourceHelper
import app.model2.PoliceStation
import app.extensions.setMaxWidthTo70PercentScreenWidth
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.evtadex.sister.R

class MapInfoWindowAdapter(
    val context: Context
) : GoogleMap.InfoWindowAdapter {

    /**
     * Fetched once from the given context at construction and reused for every info window.
     */
    private val layoutInflater = context.getSystemService(Context
        .LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View {
        val data = marker.tag
        return if (data is PoliceStation) {
            layoutInflater.inflate(R.layout.map_info_window_police_station, null).also { v ->
                v.findViewById<TextView>(R.id.tvText)!!.also {
                    it.text =
                        ResourceHelper.getFormattedString(R.string.map_distance_to, marker.snippet, data.distance.toInt())
                    it.setMaxWidthTo70PercentScreenWidth()
                }
            }
        } else {
            layoutInflater.inflate(R.layout.map_info_window_generic, null).also { v ->
                v.findViewById<TextView>(R.id.tvText)!!.also {
                    // A null snippet becomes an empty string rather than failing.
                    it.text = marker.snippet ?: ""
                    it.setMaxWidthTo70PercentScreenWidth()
                }
            }
        }
    }
}
