/*
 * Sends full-navigation analytics actions for browse menu sections. Each handler reads the first
 * menu list the use case emits, finds the item whose id matches the section, and sends one action.
 * The action's data merges global context values with page, section and link fields built from the
 * item's title. A click also records the item's one-based position, while a load sends a fixed
 * exit marker. If there is no list or no matching id, nothing is sent.
 */
package com.dortano.feature.browse.analytics.handlers.menuitem

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import kotlinx.coroutines.flow.firstOrNull
import menu.DeeplinkMenuItem

class BrowseOverlayAnalyticsHandlerImpl(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val getBrowseMenuUseCase: GetPlaylistsUseCase,
) : MenuItemAnalyticsHandler {

    @Suppress("UNCHECKED_CAST")
    override suspend fun onMenuItemClick(sectionId: String) {
        // firstOrNull takes only the first emission, and the unchecked cast treats it as a list of
        // deeplink items.
        val now = (getBrowseMenuUseCase().firstOrNull() as List<DeeplinkMenuItem>?) ?: return
        val item = now.firstOrNull { it.id == sectionId } ?: return
        // indexOf returns the first item equal to the match, so duplicate items report the
        // earliest position.
        val position = now.indexOf(item)
        if (position < 0) return
        // Section alias as sent to analytics: sanitized title with spaces turned into dashes.
        val alias = item.title?.sanitizeKey()?.spacesToDashes()

        applicationFrameworkTrackers.sendAction(
            action = "fullNavClickEvent",
            data = buildContextData {
                // Global context values are added before the page-specific fields below.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                // The page name is the identifier and the alias joined by a colon.
                put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$alias")
                put(AnalyticsField.SiteSection, alias)
                put(AnalyticsField.SubSection0, alias)
                put(AnalyticsField.PageType, "home")
                // The position is one-based: an item at index 2 gives "full-nav||3|alias|click".
                put(AnalyticsField.LinkDetails, "full-nav||${position + 1}|$alias|click")
            },
        )
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun onMenuItemLoaded(sectionId: String) {
        val now = (getBrowseMenuUseCase().firstOrNull() as List<DeeplinkMenuItem>?) ?: return
        val item = now.firstOrNull { it.id == sectionId } ?: return
        val alias = item.title?.sanitizeKey()?.spacesToDashes()

        applicationFrameworkTrackers.sendAction(
            action = "fullNavClickExit",
            data = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$alias")
                put(AnalyticsField.SiteSection, alias)
                put(AnalyticsField.SubSection0, alias)
                put(AnalyticsField.PageType, "home")
                // Unlike a click, this carries no position, only the fixed nav-exit marker.
                put(AnalyticsField.LinkDetails, "full-nav|||nav-exit|exit")
            },
        )
    }
}
