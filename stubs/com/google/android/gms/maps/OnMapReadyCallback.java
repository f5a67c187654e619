// Stand-in for play-services-maps' OnMapReadyCallback (the map renderer is not here).
package com.google.android.gms.maps;

/** Told when a map view's map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
