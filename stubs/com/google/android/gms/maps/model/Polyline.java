// Stand-in for play-services-maps' Polyline (the map renderer is not here): a polyline kept in memory.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line through points on a map; getPoints() hands out a copy, as the library does. */
public final class Polyline {
    private final Collection<? super Polyline> map;
    private final PolylineOptions options;
    private List<LatLng> points;
    private boolean visible = true;

    public Polyline(PolylineOptions options, Collection<? super Polyline> map) {
        this.options = options;
        this.map = map;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
