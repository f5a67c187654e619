package app.utils

import android.content.Context
import app.extensions.applyMapStyle
import com.google.android.gms.maps.GoogleMap

/** Draws [googleMap] in the app's own white style. */
fun setMapWolaStyle(googleMap: GoogleMap, context: Context) = googleMap.applyMapStyle(context)
