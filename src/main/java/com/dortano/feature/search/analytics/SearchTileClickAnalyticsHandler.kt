/*
 * Turns a search-screen tile click into one analytics action. The public invoke first looks up the
 * clicked tile and, for the landing variants, its rail. If any lookup fails, it returns without
 * sending anything. Otherwise it hands the event to one of three private builders, chosen by the
 * event subtype. Each builder fills a context-data map with global values, the tile's asset
 * attributes and search-specific page, link and tile fields, then sends it through the
 * ActionSender under an event name.
 */
package com.dortano.feature.search.analytics

import catalog.GenreList
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsField.ImageType
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.PlayOrigin
import com.dortano.analytics.api.AnalyticsField.Rail
import com.dortano.analytics.api.AnalyticsField.SearchResults
import com.dortano.analytics.api.AnalyticsField.SearchTerm
import com.dortano.analytics.api.AnalyticsField.SearchType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.AnalyticsField.TileClicked
import com.dortano.analytics.api.AnalyticsField.TileClickedAttribute
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.formatImageTypes
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import com.dortano.feature.search.analytics.SearchAnalyticsEvent.TileEvent
import features.Feature.ImageSelectionReporting
import app.features.FeatureFlags
import logging.Logger
import common.result.Result
import app.report.ErrorReport
import analytics2.ActionSender

/**
 * Holds no mutable state of its own, so each call to invoke depends only on its event and on what
 * the injected use cases and providers return at that moment.
 */
internal class SearchTileClickAnalyticsHandler(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getLiveChannelTile: FetchServiceUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val searchAnalyticsAssetAttributesProvider: AssetAttributesProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
    private val featureFlags: FeatureFlags,
) {

    /**
     * A non-blank service key takes precedence: the tile is fetched as a live channel and id is
     * ignored. Only a null or blank key falls back to the cached item looked up by id.
     */
    private suspend fun getTile(
        id: String,
        serviceKey: String?,
    ): GenreList? {
        // A key of only whitespace such as " " counts as absent here and goes down the cached-item
        // path.
        return if (!serviceKey.isNullOrBlank()) {
            getLiveChannelTile.fetch(FetchServiceUseCase.Params.ServiceKey(serviceKey))
        } else {
            // A null from execute skips the when and yields null without logging; only a
            // Result.Failure is logged.
            getCachedTileUseCase.execute(params = GetItemUseCase.Params(id))?.let {
                when (it) {
                    is Result.Success -> it.value
                    is Result.Failure -> {
                        // The failure is wrapped in BrowseException and tagged "Search", and its
                        // message is supplied as a lambda; the caller then gets null and stops.
                        Logger.error(
                            ErrorReport(),
                            BrowseException(it.error),
                            "Search",
                            messageBody = { getCachedTileErrorMessage() },
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * Returns null when the tile is missing. When railId is null it returns the tile paired with a
     * null rail, with no rail lookup. When railId is given, the rail must also resolve; otherwise
     * the whole pair is null, so a rail failure drops the event even though the tile was found.
     */
    private suspend fun getTileRail(
        tileId: String,
        railId: RailDefinition.Id?,
        pageId: String?,
        serviceKey: String?,
    ): Pair<GenreList, RailDefinition?>? {
        return getTile(tileId, serviceKey)?.let { nonNullTile ->
            if (railId == null) nonNullTile to null else railId.let {
                // pageId is forwarded as given; invoke passes it only for LandingGroup and null
                // for the collection case.
                getCachedRailUseCase.execute(
                    params = RefreshTile.Params(it, pageId),
                )?.let { result ->
                    when (result) {
                        is Result.Success -> result.value
                        is Result.Failure -> {
                            Logger.error(
                                ErrorReport(),
                                BrowseException(result.error),
                                "Search",
                                messageBody = { getCachedRailErrorMessage() },
                            )
                            // This null flows into the following ?.let, which then produces no
                            // pair, so getTileRail returns null.
                            null
                        }
                    }
                }?.let { tileRail ->
                    nonNullTile to tileRail
                }
            }
        }
    }

    /**
     * The selected tab drives three values together: the page sub-section, the suffix of the
     * tile-clicked string and the tile attribute. The results tab gives "search-results", the
     * tracking content type and "search-result-tile"; the clips tab gives "search-clips", "sfv"
     * and "search-result-clip-tile".
     */
    private suspend fun handleSearchResultsClick(
        tile: GenreList,
        railName: String,
        tilePosition: Int,
        railPosition: Int,
        searchTerm: String,
        searchResult: Int,
        isResultsTabSelected: Boolean,
    ) {
        val positionInRail = formatPosition(railPosition, tilePosition)
        // Built from the formatted position, the literal "search", the raw channel name and the
        // tracking metadata, e.g. "<position>:search:<channel>:<metadata>". Unlike the two landing
        // handlers, the channel name is not passed through sanitizeKey here.
        val baseTileClickedInfo =
            "$positionInRail:search:${tile.channelName()}:${tile.trackingMetadata.value}"
        val eventName = "searchClick"
        val pageNameSubSection1 = if (isResultsTabSelected) {
            "search-results"
        } else {
            "search-clips"
        }
        // On the clips tab the content-type provider is not called at all; the fixed "sfv" suffix
        // is used instead.
        val tileClicked = if (isResultsTabSelected) {
            val trackingContentType =
                browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
            "$baseTileClickedInfo:$trackingContentType"
        } else {
            "$baseTileClickedInfo:sfv"
        }
        val tileClickedAttribute = if (isResultsTabSelected) {
            "search-result-tile"
        } else {
            "search-result-clip-tile"
        }

        // Global context values and the tile's asset attributes are added first, and the
        // search-specific keys are put after them.
        val analyticsAttributes = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(searchAnalyticsAssetAttributesProvider.buildAttributes(tile))
            // The page name combines the app identifier with the tab-dependent sub-section, e.g.
            // "<identifier>:search:search-results".
            put(
                key = PageName,
                value = "${analyticsInfoProvider.getIdentifier()}:search:$pageNameSubSection1",
            )
            put(key = SiteSection, value = "search")
            put(key = SubSection0, value = "search")
            put(key = SubSection1, value = pageNameSubSection1)
            put(key = PageType, value = "search")
            put(
                key = LinkDetails,
                value = "search-results|search|${
                    toDisplayIndex(
                        tilePosition,
                    )
                }|${tile.titleForAnalytics()}|click",
            )
            put(key = TileClicked, value = tileClicked)
            put(key = TileClickedAttribute, value = tileClickedAttribute)
            put(key = SearchTerm, value = searchTerm)
            // A count of zero is sent as the string "zero" and any other count as the number
            // itself, e.g. 0 gives "zero" and 12 gives 12.
            put(key = SearchResults, value = if (searchResult == 0) "zero" else searchResult)
            put(key = PlayOrigin, value = "search:search-results")
            put(key = Rail, value = railName)
        }
        applicationFrameworkTrackers.sendAction(
            eventName = eventName,
            data = analyticsAttributes,
        )
    }

    /**
     * Sends "tileClicked" rather than a search event. It carries no search term, result count,
     * rail or SubSection1 keys, and its page name is just "<identifier>:search".
     */
    private suspend fun handleLandingGroupClick(
        tile: GenreList,
        railName: String,
        tilePosition: Int,
        railPosition: Int,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        val positionInRail = formatPosition(railPosition, tilePosition)
        // The rail name here is the one resolved from the fetched rail, and the channel name goes
        // through sanitizeKey, e.g. "<position>:<rail>:<sanitized channel>:<metadata>".
        val baseTileClickedInfo =
            "$positionInRail:$railName:${tile.channelName()?.sanitizeKey()}:${tile.trackingMetadata.value}"
        val eventName = "tileClicked"
        val trackingContentType =
            browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        val tileClicked = "$baseTileClickedInfo:$trackingContentType"

        val analyticsAttributes = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(searchAnalyticsAssetAttributesProvider.buildAttributes(tile))
            put(key = PageName, value = "${analyticsInfoProvider.getIdentifier()}:search")
            put(key = SiteSection, value = "search")
            put(key = SubSection0, value = "search")
            put(key = PageType, value = "search")
            put(
                key = LinkDetails,
                value = "rail|search|${
                    toDisplayIndex(
                        tilePosition,
                    )
                }|${tile.titleForAnalytics()}|click",
            )
            put(key = TileClicked, value = tileClicked)
            put(key = TileClickedAttribute, value = "rail-tile")
            put(key = PlayOrigin, value = "search:rail")
            // Image-type reporting is added only while the ImageSelectionReporting flag is
            // enabled. typesUsed and styleMap are ignored otherwise.
            if (featureFlags.isEnabled(ImageSelectionReporting)) {
                put(key = ImageType, value = formatImageTypes(typesUsed, styleMap))
            }
        }

        applicationFrameworkTrackers.sendAction(
            eventName = eventName,
            data = analyticsAttributes,
        )
    }

    /**
     * Shares its page, play-origin and sub-section values ("search-results-featured") across every
     * case. Only the event name switches on the result count.
     */
    private suspend fun handleLandingCollectionAndNoResultsClick(
        tile: GenreList,
        railName: String,
        tilePosition: Int,
        railPosition: Int,
        searchTerm: String,
        searchResult: Int,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        val positionInRail = formatPosition(railPosition, tilePosition)
        val tileClickedAttribute = "search-featured-rail-tile"
        val baseTileClickedInfo =
            "$positionInRail:$railName:${tile.channelName()?.sanitizeKey()}:${tile.trackingMetadata.value}"
        // A count of 0 sends "searchRailClick" and any other count, e.g. 3, sends "searchClick";
        // the SearchResults key below follows the same zero check.
        val eventName = if (searchResult == 0) "searchRailClick" else "searchClick"
        val trackingContentType =
            browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        val tileClicked = "$baseTileClickedInfo:$trackingContentType"

        val analyticsAttributes = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(searchAnalyticsAssetAttributesProvider.buildAttributes(tile))
            put(
                key = PageName,
                value = "${analyticsInfoProvider.getIdentifier()}:search:search-results-featured",
            )
            put(key = SiteSection, value = "search")
            put(key = SubSection0, value = "search")
            put(key = SubSection1, value = "search-results-featured")
            put(key = PageType, value = "search")
            put(
                key = LinkDetails,
                value = "search-results|search|${
                    toDisplayIndex(
                        tilePosition,
                    )
                }|${tile.titleForAnalytics()}|click",
            )
            put(key = TileClicked, value = tileClicked)
            put(key = TileClickedAttribute, value = tileClickedAttribute)
            put(key = SearchTerm, value = searchTerm)
            put(key = SearchResults, value = if (searchResult == 0) "zero" else searchResult)
            put(key = PlayOrigin, value = "search:search-results-featured")
            put(key = Rail, value = railName)
            // SearchType is always "no_match" in this handler, whatever the value of searchResult.
            put(key = SearchType, value = "no_match")
            if (featureFlags.isEnabled(ImageSelectionReporting)) {
                put(key = ImageType, value = formatImageTypes(typesUsed, styleMap))
            }
        }

        applicationFrameworkTrackers.sendAction(
            eventName = eventName,
            data = analyticsAttributes,
        )
    }

    /**
     * Entry point for every search tile click. It makes up to two lookups and then at most one
     * sendAction call; a failed lookup ends it quietly.
     */
    suspend operator fun invoke(event: TileEvent) {
        val tileId = event.tileId
        val serviceKey = event.serviceKey
        // SearchResults passes a null railId, so it never fetches a rail and its tileRail is
        // always null. The collection case passes its rail but no page id.
        val (tile, tileRail) = when (event) {
            is TileEvent.SearchResults -> getTileRail(
                tileId = tileId,
                railId = null,
                pageId = null,
                serviceKey = serviceKey,
            )

            is TileEvent.LandingGroup -> getTileRail(
                tileId = tileId,
                railId = event.railId,
                pageId = event.pageId,
                serviceKey = serviceKey,
            )

            is TileEvent.LandingCollectionAndNoResults -> getTileRail(
                tileId = tileId,
                railId = event.railId,
                pageId = null,
                serviceKey = serviceKey,
            )
        } ?: return // Tile or rail couldn't be fetched, nothing to report.

        // The destructured tile is non-null here. SearchResults takes its rail name from the event
        // itself, while both landing variants use the fetched rail's name, or an empty string when
        // no rail was fetched.
        when (event) {
            is TileEvent.SearchResults -> handleSearchResultsClick(
                tile = tile,
                railName = event.railName(),
                tilePosition = event.tilePosition,
                railPosition = event.railPosition,
                searchTerm = event.searchTerm,
                searchResult = event.searchResult,
                isResultsTabSelected = event.isResultsTabSelected,
            )

            is TileEvent.LandingGroup -> handleLandingGroupClick(
                tile = tile,
                railName = tileRail?.railName() ?: "",
                tilePosition = event.tilePosition,
                railPosition = event.railPosition,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap,
            )

            is TileEvent.LandingCollectionAndNoResults -> handleLandingCollectionAndNoResultsClick(
                tile = tile,
                railName = tileRail?.railName() ?: "",
                tilePosition = event.tilePosition,
                railPosition = event.railPosition,
                searchTerm = event.searchTerm,
                searchResult = event.searchResult,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap,
            )
        }
    }

    /**
     * Message for the cached-tile failure logged in getTile.
     */
    private fun getCachedTileErrorMessage(): String {
        return "Couldn't fetch cached tile"
    }

    /**
     * Message for the cached-rail failure logged in getTileRail.
     */
    private fun getCachedRailErrorMessage(): String {
        return "Couldn't fetch cached rail"
    }
}
