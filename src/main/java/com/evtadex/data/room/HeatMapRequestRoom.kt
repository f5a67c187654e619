package com.evtadex.data.room

import app.model.Entity
import app.model.GeoFix

/**
 * One row of heat_map_request: the point a heat map was asked for and when.
 */
class HeatMapRequestRoom(
        val id: Long,
        val timestamp: Long,
        val location: GeoFix
) : Entity
