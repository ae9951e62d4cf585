/*
 * Builds search requests from caller filters plus remote config. The limit comes from config, and
 * the entity types come from config plus channel types when ChannelsSearch is enabled. Empty lists
 * are turned into null for entity types, content formats and sub-genres, and an empty personaId
 * becomes null, so Retrofit omits them. The contentSegments, discovery and playout lists are
 * wrapped even when empty.
 */
package search2

import com.newrelic.agent.android.instrumentation.Instrumented

import features.FeatureFlag
import app.features.FeatureFlags
import configs.Configs
import app.search.SearchResponse
import app.values.StringListWrapper

import app.apiresult.Result

@Instrumented
class SearchRepository(
    private val searchApi: SearchApi,
    private val configs: Configs,
    private val featureFlags: FeatureFlags
) {

    /**
     * toMutableList copies the config list, so adding channel types never alters the config's own
     * list. For example, config ["A"] with the flag on yields ["A", "VOD-CHANNEL",
     * "LINEAR-CHANNEL"].
     */
    private fun getContentFormats(): List<String> = configs.get().search.entityTypes.toMutableList().apply {
        when (featureFlags.isEnabled(FeatureFlag.ChannelsSearch)) {
            true -> { addAll(listOf("VOD-CHANNEL", "LINEAR-CHANNEL")) }
            false -> {}
        }
    }

    /**
     * The result of getContentFormats goes to the entityType query, while the caller's
     * contentFormat goes to contentFormat. An empty config list with the flag off sends no
     * entityType at all.
     */
    suspend fun search(
        term : String,
        contentFormat : List<String>?,
        contentSegments : List<String>?,
        discoveryContentSegments: List<String>?,
        playOutContentSegments: List<String>?,
        subGenres: List<String>?,
        personaId: String?
    ): Result<SearchResponse, Throwable> = searchApi.search(
        term,
        configs.get().search.limit,
        contentSegments?.let { StringListWrapper(it) },
        getContentFormats().takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
        contentFormat?.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
        discoveryContentSegments?.let { StringListWrapper(it) },
        playOutContentSegments?.let { StringListWrapper(it) },
        subGenres?.takeIf { it.isNotEmpty() }?.let { StringListWrapper(it) },
        personaId?.takeIf { it.isNotEmpty() }
    )
}
