// Stand-in for play-services-maps' JointType (the map renderer is not here).
package com.google.android.gms.maps.model;

/** How a polyline's segments join. */
public final class JointType {
    public static final int ROUND = 2;

    private JointType() {
    }
}
