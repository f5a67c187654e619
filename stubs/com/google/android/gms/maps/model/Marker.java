// Stand-in for play-services-maps' Marker (the map renderer is not here): a marker kept in memory.
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A marker on a map, from its options; remove() takes it off the map. */
public final class Marker {
    private final Collection<? super Marker> map;
    private final MarkerOptions options;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private Object tag;

    public Marker(MarkerOptions options, Collection<? super Marker> map) {
        this.options = options;
        this.map = map;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{" + options.title + " at " + position + "}";
    }
}
