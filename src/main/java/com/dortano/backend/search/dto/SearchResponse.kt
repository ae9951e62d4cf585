/*
 * Declares the nested shape of a search reply: a root object holding data, which holds search,
 * which carries the paging counts, the list of Classified results and an optional render hint.
 */
package com.dortano.backend.search.dto

import com.dortano.backend.sections.dto.RenderHintDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.Classified

@JsonClass(generateAdapter = true)
data class SearchResponse(
    @Json(name = "data") val data: Data,
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "search") val search: Search,
    ) {
        @JsonClass(generateAdapter = true)
        data class Search(
            @Json(name = "pageSize") val pageSize: Int,
            @Json(name = "totalCount") val totalCount: Int,
            @Json(name = "results") val results: List<Classified>,
            @Json(name = "renderHint") val renderHint: RenderHintDto?,
        )
    }
}
