/*
 * Models a search reply as nested serializable wrappers (data, then search), so decoding has to
 * pass through two levels before it reaches the page of asset results.
 */
package app.search

import app.shortform.RenderHint
import app.shortform.SearchAssetDto
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class SearchResponse(
    val data: SearchResponse.Data,
) {
    @Serializable
    @Instrumented
    data class Data(
        val search: SearchResponse.Data.Search,
    ) {
        @Serializable
        @Instrumented
        data class Search(
            val pageSize: Int,
            val totalCount: Int,
            val results: List<SearchAssetDto>,
            val renderHint: RenderHint?,
        )
    }
}
