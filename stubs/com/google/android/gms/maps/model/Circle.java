// Stand-in for play-services-maps' Circle (the map renderer is not here): a circle kept in memory.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A circle on a map. */
public final class Circle {
    private final Collection<? super Circle> map;
    private LatLng center;
    private double radius;
    private boolean visible = true;

    public Circle(CircleOptions options, Collection<? super Circle> map) {
        this.map = map;
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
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
