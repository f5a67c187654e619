// Stand-in for play-services-maps' CameraUpdateFactory (the map renderer is not here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Makes camera moves. Zoom z shows the world 256 * 2^z pixels wide (Web Mercator). */
public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(c -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(c -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    /** Centres the box and zooms as close as fits it in width x height pixels less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double south = mercatorY(bounds.southwest.latitude);
        double north = mercatorY(bounds.northeast.latitude);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360;
        double centerLat = Math.toDegrees(Math.atan(Math.sinh((south + north) / 2)));
        LatLng center = new LatLng(centerLat, bounds.southwest.longitude + lngSpan / 2);
        double zoomX = log2(Math.max(1, width - 2 * padding) * 360.0 / 256 / Math.max(lngSpan, 1e-9));
        double zoomY = log2(Math.max(1, height - 2 * padding) * 2 * Math.PI / 256 / Math.max(north - south, 1e-9));
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        return new CameraUpdate(c -> new CameraPosition(center, zoom, c.tilt, c.bearing));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
