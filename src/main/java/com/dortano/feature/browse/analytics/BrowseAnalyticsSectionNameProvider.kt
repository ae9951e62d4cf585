package com.dortano.feature.browse.analytics

import app.catalog.model.ContentItem
import app.catalog.model.Group2
import app.catalog.model.RailDefinition
import app.profile.settings.Persona
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.browse.usecase.GetTileUseCase2 as GetCachedPageUseCase
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import com.dortano.feature.browse.usecase.StringKeyedUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import kotlinx.coroutines.flow.first

/**
 * The section name is not a simple one to one mapping of the pageId.
 *
 * The section name is determined by the following rules:
 * 1. If the current persona is a kid, the kids browse menu alias is used.
 *
 * 2. Find the title of the browse menu entry matching the pageId.
 *
 * 3. Find the section navigation of the cached page, based on the pageId,
 *    falling back to the title of that page.
 *
 * 4. Without a pageId, use the section navigation of the cached rail.
 *
 * 5. If all methods fail, do not send the section name to analytics.
 */
class BrowseAnalyticsSectionNameProvider(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getBrowseMenuUseCase: GetPlaylistsUseCase,
    private val getKidsBrowseMenuAlias: StringKeyedUseCase,
    private val getCachedPageUseCase: GetCachedPageUseCase,
    private val getCachedRail: PageFetchUseCase,
) {
    suspend fun getSectionName(
        pageId: ContentItem.Id? = null,
        railId: RailDefinition.ContentId? = null,
    ): String? = (
        if (isKidPersona()) {
            // Kid personas always take the kids alias, ignoring pageId and railId entirely.
            getKidsBrowseMenuAlias().first()
        } else {
            getBrowseMenuSectionName(pageId)
                ?: getCachedPageSectionName(pageId, railId)
        }
        )?.trim()
        ?.sanitizeKey()
        ?.spacesToDashes()
        ?.sanitizeKeyOrOriginal()

    /**
     * If the current persona is a kid, then we have another type of browse menu.
     */
    private suspend fun isKidPersona(): Boolean {
        val persona = getCurrentPersonaUseCase.invoke()

        // A missing persona counts as not a kid.
        return persona?.type == Persona.PersonaType.Kid
    }

    private suspend fun getBrowseMenuSectionName(
        pageId: ContentItem.Id?
    ) = if (pageId != null) {
        getBrowseMenuUseCase()
            .first()
            ?.find { it.nodeId == pageId }
            ?.title
            ?.takeIf(String::isNotNullOrEmpty)
    } else {
        null
    }

    private suspend fun getCachedPageSectionName(
        pageId: ContentItem.Id?,
        railId: RailDefinition.ContentId?
    ): String? = when {
        pageId != null -> {
            getCachedPageUseCase.execute(
                GetCachedPageUseCase.Params(pageId)
            )?.getOrNull().let { contentItem ->
                when (contentItem) {
                    is Group2 -> {
                        // An empty sectionNavigation falls back to the page title; only Group2
                        // pages yield a name.
                        contentItem.sectionNavigation?.takeIf(String::isNotNullOrEmpty)
                            ?: contentItem.title
                    }
                    else -> null
                }
            }
        }

        // The rail is only used without a pageId, so pageId passed below is always null here.
        railId != null -> {
            getCachedRail.fetch(
                id = railId,
                pageId = pageId?.value,
            )?.getOrNull()?.sectionNavigation
        }

        else -> null
    }
}
