// Stand-in for play-services-maps' RoundCap (the map renderer is not here).
package com.google.android.gms.maps.model;

/** A round polyline end. */
public final class RoundCap extends Cap {
}
