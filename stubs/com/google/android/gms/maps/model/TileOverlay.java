// Stand-in for play-services-maps' TileOverlay (the map renderer is not here): an overlay kept in memory.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Tiles from a provider over the map. Nothing is drawn here, so there is no tile cache and
 * clearTileCache() has nothing to drop: the provider is asked anew for every tile.
 */
public final class TileOverlay {
    private final Collection<? super TileOverlay> map;
    private final TileOverlayOptions options;
    private boolean visible;

    public TileOverlay(TileOverlayOptions options, Collection<? super TileOverlay> map) {
        this.options = options;
        this.map = map;
        visible = options.visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void clearTileCache() {
    }

    public void remove() {
        map.remove(this);
    }
}
