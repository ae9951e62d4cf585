/*
 * Holds one rail together with its tiles, tile ids and tile lookaheads as one value.
 */
package com.dortano.feature.browse.repository

import browse.dto.BrowseRail
import browse.dto.TileDto
import browse.dto.TileLookaheadDto

data class ScheduleApiData(
    val rail: BrowseRail,
    val tiles: List<TileDto>,
    val tileIds: List<String>,
    val tileLookaheads: List<TileLookaheadDto>
)
