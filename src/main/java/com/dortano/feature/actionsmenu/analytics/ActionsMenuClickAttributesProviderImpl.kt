/*
 * Builds the analytics context for an action-menu tile click. It derives the rail name, screen
 * tag, section name, page name, page type, variant and tile-clicked value from the arguments and
 * the helpers next to it. It then merges the global app values and asset attributes with those
 * click fields.
 */
package com.dortano.feature.actionsmenu.analytics

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.tuneInBadging

internal class ActionsMenuClickAttributesProviderImpl(
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider,
) : ActionsMenuClickAttributesProvider {

    override suspend fun getClickAttributes(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        sourceScreen: SourceScreen,
        tilePosition: Int,
        collectionPosition: Int,
    ): ContextData {
        // collectionPosition is the rail's position on the page; the result may be an empty slug,
        // which later decides whether SubSection2 is written.
        val railName = rail.getRailAnalyticsName(collectionPosition)
        // Null for Browse, which changes both how the page name is built and which subsection
        // fields are written.
        val analyticsPath = getSourceScreenTag(sourceScreen)
        // A null page gives a null pageId, and the section name it returns may also be null.
        val sectionName = browseAnalyticsSectionNameProvider.getSectionName(
            pageId = page?.id,
            railId = rail.id,
        )
        // A missing app identifier becomes an empty string and is passed on as the app name.
        val pageName = buildSectionName(
            subSection1 = analyticsPath,
            tile = tile,
            sectionName = sectionName,
            railName = railName,
            analyticsAppName = analyticsInfoProvider.getIdentifier().orEmpty(),
        )
        val pageType = getPageTypeName(
            sourceScreen = sourceScreen,
            page = page,
        )
        // Only used in LinkDetails, and it follows the same upcoming rules as the CTA slugs.
        val pageVariant = if (tile.isUpcomingTile()) "action-menu-upcoming" else "action-menu"
        val tileType = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        val tileClicked = buildTileClickedValue(
            tile = tile,
            tilePosition = tilePosition,
            collectionPosition = collectionPosition,
            railName = railName,
            tileType = tileType,
        )

        // The global values and the tile's asset attributes go in before the click-specific fields
        // below.
        return buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            put(AnalyticsField.PageName, pageName)
            // The same, possibly null, section name fills both SiteSection and SubSection0.
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            // SubSection2 is written only when there is a tag and the rail name is not empty, so
            // Browse clicks have neither field.
            if (analyticsPath != null) {
                put(AnalyticsField.SubSection1, analyticsPath)
                if (railName.isNotEmpty()) {
                    put(AnalyticsField.SubSection2, railName)
                }
            }
            put(AnalyticsField.PageType, pageType)
            // A "drama" rail on a home page for a non-upcoming tile gives
            // "drama|home||action-menu|click", with the fourth slot left empty.
            put(AnalyticsField.LinkDetails, "$railName|$pageType||$pageVariant|click")
            put(AnalyticsField.Rail, railName)
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, "action-menu")
            // Badging is written only when the tile has a tune-in badge.
            tile.tuneInBadging?.let { badge ->
                put(AnalyticsField.Badging, badge)
            }
        }
    }
}
