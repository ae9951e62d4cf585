package com.dortano.feature.browse.analytics.browse

/**
 * A browse menu item was clicked; BrowseTracker reports it by the item's id.
 */
internal data class MenuItemClickEvent(
    val itemId: String,
) : BrowseAnalyticsEvent

/**
 * An item of the browse overlay menu was clicked; BrowseTracker reports it by the item's id.
 */
internal data class OverlayMenuItemClickEvent(
    val itemId: String,
) : BrowseAnalyticsEvent
