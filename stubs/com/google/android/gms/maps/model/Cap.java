// Stand-in for play-services-maps' Cap (the map renderer is not here): how a polyline ends.
package com.google.android.gms.maps.model;

/** A polyline end. */
public class Cap {
}
