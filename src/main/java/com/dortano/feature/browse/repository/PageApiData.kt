/*
 * Holds a page's DTO together with its rails, tiles and tile id list, as read from the API.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import browse.dto.PageDto
import browse.dto.BrowseRail
import browse.dto.TileDto

@Instrumented
data class PageApiData(
    val page: PageDto,
    val rails: List<BrowseRail>,
    val tiles: List<TileDto>,
    val tileIds: List<String>,
)
