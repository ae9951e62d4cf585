/*
 * Turns search-screen events into analytics messages and sends them. The handle method routes each
 * SearchEvent2. Tile, unique-tile and view-all clicks go to the injected click handlers. Every
 * other event is built here. Each builder starts from the global context values, then adds a page
 * name prefixed by the identifier from IdentifierProvider, the section fields and any event data.
 * It sends the result through ActionSender: sendAction with a fixed key for user actions, or
 * sendEvent keyed by the page name for page views. Nothing is stored between calls, so each
 * message is built fresh from the current provider values.
 */
package com.dortano.feature.search.analytics

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField.LayoutFeature
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.SearchResults
import com.dortano.analytics.api.AnalyticsField.SearchTerm
import com.dortano.analytics.api.AnalyticsField.SearchType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.search.analytics.unique.SearchUniqueTileClickAnalyticsHandler

/**
 * Receives SearchEvent2 values through handle; its only state is the injected providers, sender
 * and click handlers.
 */
@Instrumented
internal class SearchTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val searchUniqueTileClickAnalyticsHandler: SearchUniqueTileClickAnalyticsHandler,
    private val searchTileClickAnalyticsHandler: SearchTileClickAnalyticsHandler,
    private val searchViewAllClickAnalyticsHandler: SearchViewAllClickAnalyticsHandler
) : TypedEventHandler<SearchEvent2> {

    companion object

    /**
     * Formats a count for the SearchResults field: 0 becomes the word "zero", and any other value,
     * negatives included, becomes its decimal string. For example, 12 gives "12" and 0 gives
     * "zero".
     */
    private fun toResultCountLabel(searchResults: Int): String =
        if (searchResults == 0) "zero" else searchResults.toString()

    /**
     * Reports clearing of recent searches as an action with key "recentSearchClear". It needs no
     * event data, so every call sends the same fields apart from the global values and identifier.
     */
    private suspend fun handleClearSearch() {
        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:search")
            put(LinkDetails, "recent-searches|search||clear-recent-searches|click")
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(PageType, "search")
            put(LayoutFeature, "recent-search")
        }

        applicationFrameworkTrackers.sendAction(
            key = "recentSearchClear",
            message = message
        )
    }

    /**
     * Sent as a page event rather than an action: the page name is computed once so the sendEvent
     * key and the PageName field are the same string, "<identifier>:search".
     */
    private suspend fun handleSearchReselect() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:search"

        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(PageType, "search")
            put(LinkDetails, "search|search||search-reselect|click")
        }

        applicationFrameworkTrackers.sendEvent(
            key = pageName,
            message = message
        )
    }

    /**
     * Reports leaving search via cancel under the action key "searchExit", the same key as
     * trackSearchExit. The two are told apart only by their LinkDetails values. The result count
     * is read from event.serviceKey.
     */
    private suspend fun trackCancelClick(event: SearchEvent2.CancelClick) {
        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:search")
            put(LinkDetails, "search|search|search-data-tracking-exit|exit")
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(PageType, "search")
            // The term is passed through sanitizeKey, and a null term is sent as an empty string,
            // so SearchTerm is always present.
            put(SearchTerm, event.searchTerm?.sanitizeKey() ?: "")
            put(SearchResults, toResultCountLabel(event.serviceKey))
        }

        applicationFrameworkTrackers.sendAction(
            key = "searchExit",
            message = message
        )
    }

    /**
     * The section follows the selected tab. For example, isResultsTabSelected false gives the page
     * name "<identifier>:search:search-clips" and SubSection1 "search-clips".
     */
    private suspend fun trackEmptySearch(event: SearchEvent2.SearchEmpty) {
        val section = if (event.isResultsTabSelected) "search-results" else "search-clips"

        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:search:$section")
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(SubSection1, section)
            put(PageType, "search")
            put(SearchTerm, event.searchTerm)
            // Written directly as "zero" instead of going through toResultCountLabel, since this
            // event carries no count.
            put(SearchResults, "zero")
            // SearchType carries the no-results reason here, not a search type as in the other
            // builders.
            put(SearchType, event.searchNoResultsReason)
        }

        applicationFrameworkTrackers.sendAction(
            key = "enterSearch",
            message = message
        )
    }

    /**
     * Always reports the results section, whatever tab is selected. Unlike trackCancelClick, the
     * term is sent as given, without sanitizeKey.
     */
    private suspend fun trackSearchExit(event: SearchEvent2.Exit) {
        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:search:search-results")
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(SubSection1, "search-results")
            put(PageType, "search")
            put(SearchTerm, event.searchTerm)
            put(SearchResults, toResultCountLabel(event.serviceKey))
            put(LinkDetails, "search|search|back|exit")
        }

        applicationFrameworkTrackers.sendAction(
            key = "searchExit",
            message = message
        )
    }

    /**
     * Page view for featured content. The page name is also the sendEvent key, so this and
     * trackSearchNoResults are sent under the same key.
     */
    private suspend fun trackSearchFeaturedLoaded() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:search:search-results-featured"

        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(SubSection1, "search-results-featured")
            put(PageType, "search")
        }

        applicationFrameworkTrackers.sendEvent(
            key = pageName,
            message = message
        )
    }

    /**
     * Uses the same page name and subsections as trackSearchFeaturedLoaded, and differs only by
     * adding SearchTerm and SearchType.
     */
    private suspend fun trackSearchNoResults(event: SearchEvent2.SearchNoResults) {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:search:search-results-featured"

        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(SubSection1, "search-results-featured")
            put(PageType, "search")
            put(SearchTerm, event.searchTerm)
            put(SearchType, event.searchType)
        }

        applicationFrameworkTrackers.sendEvent(
            key = pageName,
            message = message
        )
    }

    /**
     * Page view for the base search page, with no subsection beyond "search".
     */
    private suspend fun trackSearchPageLoaded() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:search"

        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(PageType, "search")
        }

        applicationFrameworkTrackers.sendEvent(
            key = pageName,
            message = message
        )
    }

    /**
     * Page view for a search that returned data. The section and page name follow the selected
     * tab, in the same way as trackEmptySearch.
     */
    private suspend fun trackSearchWithData(event: SearchEvent2.SearchWithData) {
        val section = if (event.isResultsTabSelected) "search-results" else "search-clips"
        val pageName = "${analyticsInfoProvider.getIdentifier()}:search:$section"

        val message = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(SiteSection, "search")
            put(SubSection0, "search")
            put(SubSection1, section)
            put(PageType, "search")
            put(SearchTerm, event.searchTerm)
            // Lowercased with a safe call, so "Voice" is sent as "voice" and a null type stays
            // null.
            put(SearchType, event.searchType?.lowercase())
            // For example, a searchResult of 0 is sent as "zero" and 7 as "7".
            put(SearchResults, toResultCountLabel(event.searchResult))
        }

        applicationFrameworkTrackers.sendEvent(
            key = pageName,
            message = message
        )
    }

    /**
     * Each event matches one branch. The call suspends until the chosen builder or click handler
     * finishes, so callers see sends in the order they call handle.
     */
    override suspend fun handle(event: SearchEvent2) {
        when (event) {
            is SearchEvent2.TileEvent -> {
                // Tile events are forwarded whole; the tile handler builds its own message.
                searchTileClickAnalyticsHandler.handleEvent(event)
            }

            is SearchEvent2.UniqueTileClick -> {
                // Unique tile clicks are unpacked into named arguments, so the handler never
                // receives the event object itself.
                searchUniqueTileClickAnalyticsHandler.invoke(
                    tile = event.tile,
                    tilePosition = event.tilePosition,
                    railPosition = event.railPosition,
                    searchTerm = event.searchTerm,
                    searchResult = event.searchResult,
                    isResultsTabSelected = event.isResultsTabSelected,
                    railName = event.railName
                )
            }

            is SearchEvent2.ViewAllClick -> {
                // Only the rail and page ids are forwarded; any other event data is not passed to
                // this handler.
                searchViewAllClickAnalyticsHandler.handleViewAllClick(event.railId, event.pageId)
            }

            // specific actions
            is SearchEvent2.SearchWithData -> trackSearchWithData(event)
            is SearchEvent2.SearchEmpty -> trackEmptySearch(event)
            is SearchEvent2.Exit -> trackSearchExit(event)
            is SearchEvent2.CancelClick -> trackCancelClick(event)
            // Matched by equality rather than by type, so this branch compares the event against
            // the single SearchClear value.
            SearchEvent2.SearchClear -> handleClearSearch()
            is SearchEvent2.SearchReselect -> handleSearchReselect()

            // Page loaded events
            is SearchEvent2.SearchFeaturedLoaded -> trackSearchFeaturedLoaded()
            is SearchEvent2.SearchNoResults -> trackSearchNoResults(event)
            is SearchEvent2.SearchPageLoaded -> trackSearchPageLoaded()
        }
    }
}
