package common.ext

import com.google.android.gms.maps.GoogleMap

/**
 * Keeps the map's camera centre and controls clear of the home cards: [bottom] px below and
 * [top] px above (none when null).
 */
fun GoogleMap.setCardPadding(bottom: Int, top: Int?) = setPadding(0, top ?: 0, 0, bottom)
