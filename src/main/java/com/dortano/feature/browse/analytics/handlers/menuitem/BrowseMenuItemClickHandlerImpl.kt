/*
 * Reports a navigation-menu click as a "nav" analytics action. The handler reads the current menu
 * from GetPlaylistsUseCase, locates the clicked section and its position, normalises the section
 * alias, and sends it together with the global context values.
 */
package com.dortano.feature.browse.analytics.handlers.menuitem

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import kotlinx.coroutines.flow.firstOrNull

internal class BrowseMenuItemClickHandlerImpl(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val getBrowseMenuUseCase: GetPlaylistsUseCase
) : MenuItemClickHandler {

    override suspend operator fun invoke(sectionId: String) {
        // Only the first emission of the menu flow is used; if the flow completes without
        // emitting, no event is sent.
        val items = getBrowseMenuUseCase().firstOrNull() ?: return

        val section = items.find { it.id == sectionId }
            ?: return
        // Sends nothing when no item has the given id; the index is taken from the list so the
        // link details can report the section's position.
        val selectedMenuIndex = items.indexOf(section)
            .takeIf { it >= 0 } ?: return

        val sectionAlias = section.alias
            ?.sanitizeKey()
            ?.trim()
            ?.spacesToDashes()

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            put(PageName, "${analyticsInfoProvider.getIdentifier()}:$sectionAlias")
            put(SiteSection, sectionAlias)
            put(SubSection0, sectionAlias)
            put(PageType, "home")
            // The position is one-based: a section at index 2 with alias "sports" gives
            // "nav||3|sports|click".
            put(LinkDetails, "nav||${selectedMenuIndex + 1}|$sectionAlias|click")
        }

        applicationFrameworkTrackers.sendAction(
            action = "nav",
            data = data
        )
    }
}
