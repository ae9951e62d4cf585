/*
 * Records a click on a search result tile by sending a "searchClick" action. The context data
 * merges three sources: the app-wide global values, the tile attributes from
 * SearchAnalyticsUniqueAssetAttributesProvider, and the click-specific page and position fields.
 * The isResultsTabSelected flag decides which sub-section and tile attribute labels the event
 * carries.
 */
package com.dortano.feature.search.analytics.unique

import app.catalog2.ContentMarker
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.search.analytics.ContentTypeResolver
import com.dortano.feature.search.analytics.channelName
import com.dortano.feature.search.analytics.formatPosition
import com.dortano.feature.search.analytics.titleForAnalytics
import com.dortano.feature.search.analytics.toDisplayIndex
import tiles.boundId

internal class SearchUniqueTileClickAnalyticsHandler(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val searchAnalyticsUniqueAssetAttributesProvider: SearchAnalyticsUniqueAssetAttributesProvider,
    private val searchAnalyticsAssetTileTypeProvider: ContentTypeResolver,
) {
    /**
     * searchResult is stored as-is under SearchResults. railName goes to Rail.
     */
    suspend operator fun invoke(
        tile: ContentMarker,
        tilePosition: Int,
        railPosition: Int,
        searchTerm: String,
        searchResult: Int,
        isResultsTabSelected: Boolean,
        railName: String,
    ) {
        // Both rail and tile positions feed into one position string through formatPosition.
        val position = railPosition.formatPosition(subPosition = tilePosition)
        // Builds the item as "channel:boundId". A null channel name is interpolated as the text
        // "null".
        val item = "${tile.channelName()}:${tile.boundId}"
        val content = searchAnalyticsAssetTileTypeProvider.analyticsName(tile = tile)
        // Gives "<position>:search:<channel>:<boundId>:<content type name>".
        val tileClicked = "$position:search:$item:$content"
        // The results tab yields ("search-results", "search-result-tile"). Any other tab yields
        // ("search-clips", "search-result-clip-tile").
        val (subSection1, tileClickedAttribute) = if (isResultsTabSelected) {
            "search-results" to "search-result-tile"
        } else {
            "search-clips" to "search-result-clip-tile"
        }

        // Entries are added in this order: global values first, then tile attributes, then the
        // fields below.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(searchAnalyticsUniqueAssetAttributesProvider(tile = tile))
            // With the clips tab, this becomes "<identifier>:search:search-clips".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:search:$subSection1")
            put(AnalyticsField.SiteSection, "search")
            put(AnalyticsField.SubSection0, "search")
            put(AnalyticsField.SubSection1, subSection1)
            put(AnalyticsField.PageType, "search")
            // The prefix stays "search-results" on either tab. The index comes from
            // toDisplayIndex, and the title from titleForAnalytics is not sanitized.
            put(AnalyticsField.LinkDetails, "search-results|search|${tilePosition.toDisplayIndex()}|${tile.titleForAnalytics()}|click")
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, tileClickedAttribute)
            put(AnalyticsField.SearchTerm, searchTerm)
            put(AnalyticsField.SearchResults, searchResult)
            put(AnalyticsField.PlayOrigin, "search:search-results")
            put(AnalyticsField.Rail, railName)
        }

        // Context data is built in full before sendAction runs.
        applicationFrameworkTrackers.sendAction(action = "searchClick", data = contextData)
    }
}
