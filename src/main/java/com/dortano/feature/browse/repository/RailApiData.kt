/*
 * Holds one rail's DTO together with its tile DTOs and tile ids from the API.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import browse.dto.BrowseRail
import browse.dto.TileDto

@Instrumented
data class RailApiData(
    val rail: BrowseRail,
    val tiles: List<TileDto>,
    val tileIds: List<String>,
)
