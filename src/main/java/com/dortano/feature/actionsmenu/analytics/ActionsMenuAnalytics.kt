/*
 * Turns an action-menu tile click into the analytics strings it reports: page type, source-screen
 * tag, CTA names and slugs, rail name, section or page name, and the tile-clicked value. Every
 * function here is a pure mapping over its arguments and the catalogue model, built on shared
 * browse-analytics helpers. The click provider calls them in turn, and one result often feeds the
 * next: the rail name goes into both the section name and the tile-clicked value, and the
 * source-screen tag chooses how the section name is built.
 */
package com.dortano.feature.actionsmenu.analytics

import app.catalog.model.BroadcastStatus
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2 as Collection
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.Formats
import app.catalog.model.Group
import app.catalog.model.LinearChannel
import app.catalog.model.LinkType
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.railTilePosition
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.tileAnalyticsPath

/**
 * Only Browse looks at the page, through its first rail's link; every other screen maps to a fixed
 * value, and a null or non-Group page gives "home".
 */
internal fun getPageTypeName(
    sourceScreen: SourceScreen,
    page: ContentItem?,
): String = when (sourceScreen) {
    // A browse page whose first rail links to the watchlist is reported as a grid
    SourceScreen.Browse -> if ((page as? Group)?.rails?.firstOrNull()?.linkId == LinkType.Watchlist) "grid" else "home"
    SourceScreen.Group -> "home"
    SourceScreen.Collection -> "grid"
    SourceScreen.WelraRo -> "jumbotron"
    SourceScreen.Search -> "search"
}

/**
 * Browse is the only screen with no tag, and that null tells callers to skip the tile path and the
 * SubSection1 and SubSection2 fields.
 */
internal fun getSourceScreenTag(sourceScreen: SourceScreen): String? = when (sourceScreen) {
    SourceScreen.Browse -> null
    SourceScreen.Group -> "hub"
    SourceScreen.Collection -> "collection"
    SourceScreen.WelraRo -> "schedule"
    SourceScreen.Search -> "search-results-featured"
}

/**
 * The sample flag changes only Watch, so a Resume on sample content still gives
 * "actionMenuResume".
 */
internal fun getActionMenuCtaName(ctaType: CtaType, isSampleContent: Boolean): String = if (ctaType == CtaType.Watch && isSampleContent) {
    "actionMenuSample"
} else {
    when (ctaType) {
        CtaType.Watch -> "actionMenuWatch"
        CtaType.Resume -> "actionMenuResume"
        CtaType.Trailer -> "actionMenuTrailer"
        CtaType.MoreInfo -> "actionMenuInfo"
        CtaType.Paywall -> "actionMenuUpgrade"
        CtaType.AddToMyStuff -> "actionMenuAddStuff"
        CtaType.RemoveFromMyStuff -> "actionMenuRemoveStuff"
        CtaType.RemoveFromContinueWatching -> "actionMenuRemoveCW"
    }
}

/**
 * The upcoming flag affects only Trailer, MoreInfo, AddToMyStuff and RemoveFromMyStuff; an
 * upcoming Trailer gives "action-menu-upcoming-trailer", while a sample Watch gives
 * "action-menu-sample" whether or not it is upcoming.
 */
internal fun getActionMenuCtaSlug(
    ctaType: CtaType,
    isUpcomingAsset: Boolean,
    isSampleContent: Boolean,
): String = if (ctaType == CtaType.Watch && isSampleContent) {
    "action-menu-sample"
} else {
    when (ctaType) {
        CtaType.Watch -> "action-menu-watch"
        CtaType.Resume -> "action-menu-resume"
        CtaType.Trailer -> if (isUpcomingAsset) "action-menu-upcoming-trailer" else "action-menu-trailer"
        CtaType.MoreInfo -> if (isUpcomingAsset) "action-menu-upcoming-info" else "action-menu-info"
        CtaType.Paywall -> "action-menu-upgrade"
        CtaType.AddToMyStuff -> if (isUpcomingAsset) "action-menu-upcoming-add-stuff" else "action-menu-add-stuff"
        CtaType.RemoveFromMyStuff -> if (isUpcomingAsset) "action-menu-upcoming-remove-stuff" else "action-menu-remove-stuff"
        CtaType.RemoveFromContinueWatching -> "action-menu-remove-cw"
    }
}

/**
 * A Highlight-template rail at position 0 reports the fixed name "showcase-carousel"; any other
 * rail reports its slug, which can be empty.
 */
internal fun RailDefinition.getRailAnalyticsName(railPosition: Int): String = if (isHighlightedFirstRail(railPosition)) "showcase-carousel" else getRailSlug()

/**
 * Gives an empty string when the rail has no name, so callers must handle an empty rail name.
 */
internal fun RailDefinition.getRailSlug(): String = railName()?.sanitizeKeyOrOriginal()?.spacesToDashes().orEmpty()

/**
 * A non-null subSection1 builds the tile-specific path; without it, only the app name and section
 * name are used, and a null section name counts as empty.
 */
internal fun buildSectionName(
    subSection1: String?,
    tile: Content,
    sectionName: String?,
    railName: String,
    analyticsAppName: String,
): String = if (subSection1 != null) {
    tile.tileAnalyticsPath(
        subSection1,
        sectionName.orEmpty(),
        railName,
        analyticsAppName,
    )
} else {
    sectionAnalyticsKey(analyticsAppName, sectionName.orEmpty())
}

/**
 * Joins five parts with colons, using collectionPosition as the rail position; a null channel name
 * is added as the text "null" through String.plus.
 */
internal fun buildTileClickedValue(
    tile: Content,
    tilePosition: Int,
    collectionPosition: Int,
    railName: String,
    tileType: String,
): String = railTilePosition(
    railPosition = collectionPosition,
    tilePosition = tilePosition,
)
    .plus(":")
    .plus(railName)
    .plus(":")
    .plus(tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes())
    .plus(":")
    .plus(tile.trackingMetadata.unboundId)
    .plus(":")
    .plus(tileType)

/**
 * Both the Highlight template and position 0 are required, so a Highlight rail lower on the page
 * keeps its slug.
 */
private fun RailDefinition.isHighlightedFirstRail(collectionPosition: Int): Boolean =
    metadata.renderHint?.template == RenderHint.Template2.Highlight && collectionPosition == 0

/**
 * True only when the selected format's offer stage is Upcoming or UpcomingReplay; with no selected
 * format or availability, both checks fail and it returns false.
 */
private fun Formats.isUpcomingFormat(): Boolean =
    selectFormat()?.availability?.offerStage == BroadcastStatus.Upcoming ||
        selectFormat()?.availability?.offerStage == BroadcastStatus.UpcomingReplay

/**
 * Programme and Series use their own flag, Epg and SingleLiveEvent check their formats (null
 * formats give false), and all other types are never upcoming; the when has no else branch, so a
 * new Content subtype has to be added here.
 */
internal fun Content.isUpcomingTile(): Boolean = when (val tile = this) {
    is Programme -> tile.isUpcoming
    is Series -> tile.isUpcoming
    is Episode,
    is VodChannel,
    is Collection,
    is LinearChannel,
    is ShortForm,
    -> false
    is Epg -> tile.formats?.isUpcomingFormat() == true
    is SingleLiveEvent -> tile.formats?.isUpcomingFormat() == true
    is CatalogueLink -> false
}
