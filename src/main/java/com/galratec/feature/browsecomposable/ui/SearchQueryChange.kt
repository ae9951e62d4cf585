package com.galratec.feature.browsecomposable.ui

/**
 * A top bar menu item picked by its id (the query the view model selects); written from its callers,
 * the browse screen's top bar and the view model, as no file declares it.
 */
data class SearchQueryChange(val query: String) : BrowseUiEvent
