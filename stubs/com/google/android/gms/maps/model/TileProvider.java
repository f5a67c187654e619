// Stand-in for play-services-maps' TileProvider (the map renderer is not here).
package com.google.android.gms.maps.model;

/** Gives a tile overlay its tiles. */
public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
