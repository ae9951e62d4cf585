/*
 * Defines the closed set of search analytics events, each an AnalyticsEvent that holds the data
 * for one search interaction. Tile events share a base class for the tile id, service key, tile
 * position and rail position. Each subclass re-declares these as overrides, so they count in its
 * data-class equality, copy and toString. Other events are standalone data classes, or data
 * objects when they carry no fields.
 */
package com.dortano.feature.search.analytics

import app.catalog.model.Content.Id
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition.ContentId
import com.dortano.analytics.api.AnalyticsEvent
import app.catalog2.ContentMarker

/**
 * Being sealed, a when over SearchEvent2 that covers every subtype needs no else branch. Adding a
 * subtype makes such exhaustive whens stop compiling until they handle it.
 */
sealed interface SearchEvent2 : AnalyticsEvent {

    /**
     * Subclasses pass their overridden values straight to this constructor, so the base properties
     * and the overrides always hold the same values.
     */
    sealed class TileEvent(
        open val tileId: Id,
        open val serviceKey: String?,
        open val tilePosition: Int,
        open val railPosition: Int
    ) : SearchEvent2 {

        data class SearchResults(
            val railName: String,
            val searchTerm: String,
            val searchResult: Int,
            val isResultsTabSelected: Boolean,
            override val tileId: Id,
            override val serviceKey: String?,
            override val tilePosition: Int,
            override val railPosition: Int
        ) : TileEvent(tileId, serviceKey, tilePosition, railPosition)

        data class LandingCollectionAndNoResults(
            val railId: ContentId,
            val searchTerm: String,
            val searchResult: Int,
            val styleMap: String?,
            val typesUsed: List<String>?,
            override val tileId: Id,
            override val serviceKey: String?,
            override val tilePosition: Int,
            override val railPosition: Int
        ) : TileEvent(tileId, serviceKey, tilePosition, railPosition)

        data class LandingGroup(
            val railId: ContentId,
            val pageId: ContentItem.Id,
            val styleMap: String?,
            val typesUsed: List<String>?,
            override val tileId: Id,
            override val serviceKey: String?,
            override val tilePosition: Int,
            override val railPosition: Int
        ) : TileEvent(tileId, serviceKey, tilePosition, railPosition)
    }

    data class Exit(
        val searchTerm: String,
        val searchResult: Int,
    ) : SearchEvent2

    /**
     * As a data object, every reference is the same instance, and toString gives the plain name.
     */
    data object SearchClear : SearchEvent2

    data class SearchNoResults(
        val searchTerm: String,
        val searchType: String?
    ) : SearchEvent2

    /**
     * searchType defaults to null, so callers may leave it out.
     */
    data class SearchWithData(
        val searchTerm: String,
        val searchResult: Int,
        val isResultsTabSelected: Boolean,
        val searchType: String? = null,
    ) : SearchEvent2

    data object SearchPageLoaded : SearchEvent2

    data object SearchFeaturedLoaded : SearchEvent2

    data class UniqueTileClick(
        val tile: ContentMarker,
        val tilePosition: Int,
        val railPosition: Int,
        val searchTerm: String,
        val searchResult: Int,
        val isResultsTabSelected: Boolean,
        val railName: String,
    ) : SearchEvent2

    data class ViewAllClick(
        val pageId: ContentItem.Id,
        val railId: ContentId
    ) : SearchEvent2

    data class SearchEmpty(
        val searchTerm: String,
        val isResultsTabSelected: Boolean,
        val searchNoResultsReason: String?,
    ) : SearchEvent2

    /**
     * searchTerm is nullable here, unlike in the other events that carry a term.
     */
    data class CancelClick(
        val searchTerm: String?,
        val searchCount: Int
    ) : SearchEvent2

    data object SearchReselect : SearchEvent2
}
