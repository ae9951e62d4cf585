/*
 * Turns collection, rail, view-all, sub-navigation and page-load analytics events into
 * context-data maps and passes them to an ActionSender. handle picks one private handler per event
 * subtype. Each handler builds its composite strings (page name, pipe-separated link details,
 * colon-separated tile-clicked value) with the shared helpers at the bottom. It then fills
 * buildContextData with the provider's global values plus event fields, and sends the result under
 * an action name. Only browse-tab loads are sent as a state. The class keeps no state of its own:
 * the no-ads segment check and the BrameVanWithEditorialTiles flag are read afresh for each event
 * that needs them.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import analyticsevent.AnalyticsEvent
import analyticsevent.AnalyticsEvent.CollectionItemClick
import analyticsevent.AnalyticsEvent.CollectionLoad
import analyticsevent.AnalyticsEvent.RailItemClick
import analyticsevent.AnalyticsEvent.SecondaryNavigationClick
import analyticsevent.AnalyticsEvent.ViewAllClick
import app.appinfo.DeviceIdentity
import features.FeatureFlag
import app.features.FeatureFlags
import app.sections2.SectionKind
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.accessRightLabel
import com.dortano.analytics.contentTypeCategory
import com.dortano.analytics.oneBasedIndexLabel
import com.dortano.analytics.productTypeLabel
import com.dortano.analytics.showEpisodeKey
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.*
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCase

/**
 * Stateless handler for AnalyticsEvent. The constructor dependencies supply the no-ads account
 * check, the global context values, the sender, the app version text, the identifier used as the
 * first segment of every page name, and the feature flags.
 */
@Instrumented
class ApplicationAnalyticsCollectionsTracker(
    private val checkAccountSegmentNoAdsUseCase: CheckAccountSegmentNoAdsUseCase,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationInfo: DeviceIdentity,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags
) : TypedEventHandler<AnalyticsEvent> {

    /**
     * Dispatches each event to one handler. Each branch awaits its handler, so the event is sent
     * before handle returns. Rail item subtypes not listed in the inner when fall to else and are
     * dropped without sending anything.
     */
    override suspend fun handle(event: AnalyticsEvent) {
        // The when takes the first matching branch. The CuratorAdsViewAllClick branch must
        // therefore stay above the general ViewAllClick branch. If they were swapped, curator
        // view-all clicks would never reach the no-ads check.
        when (event) {
            is RailItemClick -> if (event is RailItemClick.CuratorAdsRailItemClick && !checkAccountSegmentNoAds()) {
                // Because of the && short-circuit, the no-ads use case runs only for curator rail
                // clicks. A curator click from an account in the no-ads segment goes on to the
                // inner when. There it is sent only if it also matches one of the four listed
                // subtypes.
                handleCuratorAdsRailItemClick(event)
            } else when (event) {
                is RailItemClick.MyStuffRailItemClick -> handleMyStuffRailItemClick(event)

                is RailItemClick.ContinueWatchingRailItemClick -> handleContinueWatchingItemClick(event)

                is RailItemClick.GenreRailItemClick -> handleGenreRailItemClick(event)

                is RailItemClick.DefaultRailItemClick -> handleRailItemClick(event)

                else -> Unit
            }

            is CollectionItemClick -> when (event) {
                is CollectionItemClick.ContinueWatchingCollectionItemClick -> handleMyTvCollectionItemClick(
                    event,
                    "continue watching"
                )

                is CollectionItemClick.MyStuffCollectionItemClick -> handleMyStuffCollectionItemClick(event)

                is CollectionItemClick.DefaultCollectionItemClick -> handleCollectionItemClick(event)
            }

            is ViewAllClick.CuratorAdsViewAllClick -> {
                // The no-ads use case is invoked again on every curator view-all click, with no
                // caching. A true result sends the plain view-all payload instead of the curator
                // one.
                if (!checkAccountSegmentNoAds()) {
                    handleCuratorAdsViewAllClick(event)
                } else {
                    handleDefaultViewAllClick(event)
                }
            }

            is ViewAllClick -> handleDefaultViewAllClick(event)

            is CollectionLoad -> when (event) {
                is CollectionLoad.BrowseTabLoad -> handleBrowseTabLoad(event)

                is CollectionLoad.DefaultCollectionLoad -> handleCollectionLoad(event)
            }

            is SecondaryNavigationClick -> when (event) {
                is SecondaryNavigationClick.SecondaryNavigationCollectionItemClick -> handleSecondaryNavigationCollectionItemClick(
                    event
                )

                is SecondaryNavigationClick.SecondaryNavigationRailItemClick -> handleSecondaryNavigationRailItemClick(
                    event
                )
            }
        }
    }

    /**
     * Sends a "subNav" action for a sub-navigation filter tile on a rail. The filter name fills
     * the content-id slot of the tile value, and "filter" fills its stream-type slot. The page
     * name stops at the section, without the sub-nav name.
     */
    private suspend fun handleSecondaryNavigationRailItemClick(
        event: SecondaryNavigationClick.SecondaryNavigationRailItemClick
    ) {
        // Both names are sanitized once here and reused in several fields below.
        val subNavName = event.subNavName.sanitizeKey()
        val sectionName = event.sectionName.sanitizeKey()

        val contextData = buildContextData {
            // Only the two sub-navigation handlers add the app version, and they add it before the
            // global values.
            put(AppVersion, applicationInfo.getSubtitle())
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:$sectionName")
            // Example: if tilePosition is 2 and the sub-nav name is "kids", linkDetails builds
            // "sub-nav|<home page type>|<label of 2>|kids|click". It then sanitizes that whole
            // string.
            put(
                LinkDetails,
                linkDetails(
                    pageType = PageType.Home.value,
                    tilePos = event.tilePosition,
                    linkName = subNavName,
                    feature = "sub-nav"
                )
            )
            // Rail name and channel are fixed to "sub-nav" and "", so these segments do not come
            // from the event.
            put(
                TileClicked, tileDetails(
                    railPosition = event.railPosition,
                    tilePosition = event.tilePosition,
                    railName = "sub-nav",
                    channel = "",
                    contentId = subNavName,
                    streamType = "filter"
                )
            )
            put(Rail, event.railName.sanitizeKey())
            put(SiteSection, sectionName)
            put(SubSection0, subNavName)
            put(AnalyticsField.PageType, "home")
            put(PlayOrigin, homeRailPlayOrigin())
            put(Rail, event.railName.sanitizeKey())
            put(RailId, event.railId)
            put(UnboundId, event.unboundId)
        }

        // The action name here is the literal "subNav", not the tile-clicked name used by most
        // other handlers.
        applicationFrameworkTrackers.sendAction(
            "subNav",
            contextData
        )
    }

    /**
     * Sends a tile click from a sub-navigation collection. Unlike the rail variant, its page name
     * ends with the sub-nav name. Its tile value carries the real channel, content id and
     * product-type label.
     */
    private suspend fun handleSecondaryNavigationCollectionItemClick(
        event: SecondaryNavigationClick.SecondaryNavigationCollectionItemClick
    ) {
        val subNavName = event.subNavName.sanitizeKey()
        val sectionName = event.sectionName.sanitizeKey()
        // The sanitized title is used for the link name, the show title, and as input to the video
        // title key.
        val showTitle = event.showTitle.sanitizeKey()

        val contextData = buildContextData {
            put(AppVersion, applicationInfo.getSubtitle())
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:$sectionName:$subNavName")
            put(
                LinkDetails,
                linkDetails(
                    pageType = PageType.Home.value,
                    tilePos = event.tilePosition,
                    linkName = showTitle,
                )
            )
            // tileDetails sanitizes rail name, channel and stream type but passes contentId
            // through unchanged.
            put(
                TileClicked, tileDetails(
                    railPosition = event.railPosition,
                    tilePosition = event.tilePosition,
                    railName = event.railName,
                    channel = event.channel,
                    contentId = event.contentId,
                    streamType = event.videoType.productTypeLabel()
                )
            )
            put(Rail, event.railName.sanitizeKey())
            put(AnalyticsField.PageType, "home")
            put(ContentId, event.contentId)
            put(ShowTitle, showTitle)
            // The show/season/episode key is built from the already-sanitized title, whereas
            // eventVideoTitle passes the raw title.
            put(VideoTitle, showEpisodeKey(showTitle, event.seasonNumber, event.episodeNumber))
            put(Channel, event.channel.sanitizeKey())
            put(PlayOrigin, homeRailPlayOrigin())
            put(SiteSection, sectionName)
            put(SubSection0, subNavName)
            put(Rail, event.railName.sanitizeKey())
            put(RailId, event.railId)
            put(UnboundId, event.unboundId)
        }

        // The action name is whatever AnalyticsField.TileClicked.toString() returns. It is not the
        // literal "tileClicked" that the other click handlers pass.
        applicationFrameworkTrackers.sendAction(
            AnalyticsField.TileClicked.toString(),
            contextData
        )
    }

    /**
     * Sends "tileClicked" for a tile inside a regular collection page. The collection name stands
     * in for the rail name in both Rail and the tile value.
     */
    private suspend fun handleCollectionItemClick(event: CollectionItemClick.DefaultCollectionItemClick) {
        // Only the exact string "COLLECTION_GRID" gives "grid". Any other value, including an
        // unexpected one, is treated as a hub.
        val pageType = when (event.collectionType) {
            "COLLECTION_GRID" -> "grid"
            else -> "hub"
        }

        // Example: rail 0 and tile 2 give "<label of 0>x<label of 2>". With a negative rail, only
        // the tile label remains.
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:collection:collections:${
            event.collectionName.sanitizeKey()
        }"
        // Built inline, so only the link name is sanitized, not the whole string as in
        // linkDetails. tilePosition.inc() turns a zero-based 2 into "3", giving e.g.
        // "rail|grid|3|watch-now|click".
        val linkDetails =
            "rail|$pageType|${
                event.tilePosition.inc()
            }|${
                event.linkName.sanitizeKey()
            }|click"

        // Colon-separated segments are position, collection, channel, content id (unsanitized) and
        // the flag-dependent tile or category value.
        val tileClicked =
            "$tileDetails:${
                event.collectionName.sanitizeKey()
            }:${
                event.channel.sanitizeKey()
            }:${
                event.contentId
            }:${
                brameVanValue(event)
            }"

        // The badge is an empty string rather than absent when the tile has no tune-in badge, so
        // Badging is always put.
        val tuneInBadge = if (event.hasTuneInBadge) "tune-in" else ""

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(TileClickedAttribute, "collections-tile")
                put(Rail, event.collectionName.sanitizeKey())
                put(SiteSection, "collection")
                put(SubSection0, "collection")
                put(SubSection1, pageType)
                // PageType is always "grid" here, even when pageType above resolved to "hub".
                // SubSection1 and PlayOrigin carry that distinction instead.
                put(AnalyticsField.PageType, "grid")
                put(
                    PlayOrigin,
                    "$pageType:rail"
                )
                put(VideoSponsor, event.sponsor.sanitizeKey())
                put(ShowTitle, event.showTitle.sanitizeKey())
                put(VideoTitle, eventVideoTitle(event))
                put(ContentId, event.contentId)
                put(Channel, event.channel.sanitizeKey())
                put(ProgramType, event.genre.sanitizeKey())
                put(SeriesId, event.graceNoteId)
                // A null access right gives "" through accessRightValue.
                put(EpisodeAvailability, event.assetAccessRight.accessRightValue(event.contentType))
                put(Genre, event.genresAndSubgenres.orEmpty())
                put(Badging, tuneInBadge)
                put(RailId, event.railId)
                put(Rail, event.collectionName.sanitizeKey())
                put(UnboundId, event.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            contextData
        )
    }

    /**
     * With BrameVanWithEditorialTiles on, the event's own tileType is reported. Otherwise the
     * category derived from its content type is used. The result is the last segment of every
     * collection-item tile value.
     */
    private fun brameVanValue(event: CollectionItemClick): String =
        if (featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)) {
            event.tileType
        } else {
            event.contentType.contentTypeCategory()
        }

    /**
     * This does the same switch as `brameVanValue`, but for rail item values.
     */
    private fun railItemImpressionValue(
        railItemValues: RailItemClick.RailItemClickValues
    ): String = if (featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)) {
        // Every rail-item tile value ends with this result, so toggling the flag changes that
        // segment for all rail handlers at once.
        railItemValues.tileType
    } else {
        railItemValues.contentType.contentTypeCategory()
    }

    /**
     * Joins the raw show title with season and episode numbers through showEpisodeKey. No
     * sanitizing happens here.
     */
    private fun eventVideoTitle(event: CollectionItemClick): String =
        showEpisodeKey(
            event.showTitle,
            event.seasonNumber,
            event.episodeNumber
        )

    private fun railItemVideoTitle(railItemValues: RailItemClick.RailItemClickValues): String =
        showEpisodeKey(
            railItemValues.showTitle,
            railItemValues.seasonNumber,
            railItemValues.episodeNumber
        )

    /**
     * Sends a collection page load. The lowercased page name doubles as the action name.
     */
    private suspend fun handleCollectionLoad(event: CollectionLoad.DefaultCollectionLoad) {
        // SectionKind.Collection maps to "collection" and "grid". Every other kind maps to
        // "collections" and "hub".
        val collectionSubNavigation = when (event.sectionKind) {
            SectionKind.Collection -> "collection"
            else -> "collections"
        }

        // Example: identifier "app", section "Movies", kind Collection and catalogue "A-Z" give
        // "app:movies:collection:a-z". Only this combined name is lowercased.
        val analyticsEventName =
            "${analyticsInfoProvider.getIdentifier()}:${event.sectionName}:$collectionSubNavigation:${event.catalogueType}".lowercase()
        // SiteSection keeps the section name as given, with no sanitizing or lowercasing.
        val analyticsSiteSection = event.sectionName.toString()

        val subSection1 = when (event.sectionKind) {
            SectionKind.Collection -> "grid"
            else -> "hub"
        }

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, analyticsEventName)
            put(SiteSection, analyticsSiteSection)
            put(SubSection0, event.sectionName)
            put(SubSection1, subSection1)
            put(SubSection2, event.catalogueType)
            put(AnalyticsField.PageType, "grid")
            put(VideoSponsor, event.sponsor.sanitizeKey())
        }

        applicationFrameworkTrackers.sendAction(analyticsEventName, contextData)
    }

    /**
     * The only handler that reports through sendState instead of sendAction.
     */
    private suspend fun handleBrowseTabLoad(event: CollectionLoad.BrowseTabLoad) {
        // contentType is a String here. Example: "Box Sets" becomes "box-sets" for both the page
        // name and the state name.
        val pageLoadName = event.contentType.hyphenate().lowercase()
        // Global values are collected before the builder runs; the result is the same as
        // collecting them inside it.
        val globalValues = applicationAnalyticsGlobalValuesProvider.collectContextValues()

        // The badge marks a browse tab whose first rail is not a highlight. Otherwise it is "".
        val heroRailBadge = if (!event.isFirstRailHighlight) "hero-rail-off" else ""

        val contextData = buildContextData {
            addValues(globalValues)
            put(PageName, pageLoadName)
            put(AnalyticsField.PageType, "grid")
            put(Badging, heroRailBadge)
        }
        val analyticsEventName = "${analyticsInfoProvider.getIdentifier()}:$pageLoadName"
        applicationFrameworkTrackers.sendState(
            analyticsEventName,
            contextData
        )
    }

    /**
     * Sends "tileClicked" for a continue-watching rail tile on the mytv page. Page name, rail and
     * sections are fixed strings, so only tile data comes from the event.
     */
    private suspend fun handleContinueWatchingItemClick(event: RailItemClick.ContinueWatchingRailItemClick) {
        val railValues = event.railItemClickValues
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:mytv:continue watching"
        val linkDetails =
            "collections|mytv|${
                event.tilePosition.inc()
            }|${
                railValues.linkName.sanitizeKey()
            }|click"

        // The rail name is sanitized and then any spaces are turned into hyphens. So it differs
        // from the fixed "mytv continue watching" put in Rail.
        val tileClicked =
            "$tileDetails:${
                railValues.railName.sanitizeKey().hyphenate()
            }:${
                railValues.channel.sanitizeKey()
            }:${
                railValues.contentId
            }:${
                railItemImpressionValue(railValues)
            }"

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(LinkDetails, linkDetails)
            put(TileClicked, tileClicked)
            put(TileClickedAttribute, "wl-collections-tile")
            put(Rail, "mytv continue watching")
            put(SiteSection, "mytv")
            put(SubSection0, "mytv")
            put(SubSection1, "mytv")
            put(SubSection2, "continue watching")
            put(AnalyticsField.PageType, "mytv")
            put(PlayOrigin, "mytv:collections")
            put(ShowTitle, railValues.showTitle.sanitizeKey())
            put(VideoTitle, railItemVideoTitle(railValues))
            put(ContentId, railValues.contentId)
            put(Channel, railValues.channel.sanitizeKey())
            put(ProgramType, railValues.programType.sanitizeKey())
            put(SeriesId, event.seriesId)
            put(EpisodeAvailability, railValues.episodeAvailability.accessRightValue(railValues.contentType))
            put(Genre, railValues.genre)
            put(RailId, railValues.railId)
            put(Rail, "mytv continue watching")
            put(UnboundId, railValues.unboundId.orEmpty())
        }

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            contextData
        )
    }

    /**
     * Sends a tile click for an ordinary rail tile. A tile whose content type is a collection
     * switches the link prefix, the attribute and the action name to their sub-collection forms.
     */
    private suspend fun handleRailItemClick(event: RailItemClick.DefaultRailItemClick) {
        val railValues = event.railItemClickValues
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)
        val isRailTileCollection = railValues.contentType.isCollection()

        // All three names depend only on isRailTileCollection. A collection tile is sent as
        // "subCollection" with "sub-collection" in both the link prefix and the attribute.
        val tileType = if (isRailTileCollection) "sub-collection" else "rail"
        val tileClickedAttribute = if (isRailTileCollection) "sub-collection" else "rail:tile"
        val eventName = if (isRailTileCollection) "subCollection" else "tileClicked"

        // Hub maps to "hub" and Collection to "grid". Every other section kind, including
        // home-type sections, maps to "collection".
        val subSection1 = when (event.sectionKind) {
            SectionKind.Hub -> "hub"
            SectionKind.Collection -> "grid"
            else -> "collection"
        }

        val linkDetails =
            "$tileType|home|${
                event.tilePosition.inc()
            }|${
                railValues.showTitle.sanitizeKey()
            }|click"

        val tileClicked =
            "$tileDetails:${
                railValues.railName.sanitizeKey()
            }:${
                railValues.channel.sanitizeKey()
            }:${
                railValues.contentId
            }:${
                railItemImpressionValue(railValues)
            }"

        // The highlight-rail badge goes to LayoutFeature here, while the tune-in badge goes to
        // Badging.
        val heroRailBadge = if (event.hasHighlightRail) "" else "hero-rail-off"
        // The order of these checks matters: a hub section always yields "hub:rail", even when the
        // tile is a collection. Only outside hubs does a collection tile give
        // "home:sub-collection".
        val playOrigin = when {
            subSection1 == "hub" -> "hub:rail"
            railValues.contentType.isCollection() -> "home:sub-collection"
            else -> "home:rail"
        }

        // The page name is built from the section, plus either the show title for playlists or
        // subSection1 and the rail name for other content.
        val pageName = railValues.railItemPlayOrigin(subSection1)

        val tuneInBadge = if (event.hasTuneInBadge) "tune-in" else ""

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(Rail, railValues.railName.sanitizeKey())
                put(SiteSection, railValues.sectionName.sanitizeKey())
                put(SubSection0, railValues.sectionName.sanitizeKey())
                put(SubSection1, subSection1)
                put(AnalyticsField.PageType, "home")
                put(PlayOrigin, playOrigin)
                put(LayoutFeature, heroRailBadge)
                put(TileClickedAttribute, tileClickedAttribute)
                put(ShowTitle, railValues.showTitle.sanitizeKey())
                put(VideoTitle, railItemVideoTitle(railValues))
                put(Channel, railValues.channel.sanitizeKey())
                put(ContentId, railValues.contentId)
                put(ProgramType, railValues.programType.sanitizeKey())
                put(SeriesId, event.seriesId)
                put(EpisodeAvailability, railValues.episodeAvailability.accessRightValue(railValues.contentType))
                put(Genre, railValues.genre)
                put(Badging, tuneInBadge)
                put(RailId, railValues.railId)
                put(Rail, railValues.railName.sanitizeKey())
                put(UnboundId, event.railItemClickValues.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(
            eventName,
            contextData
        )
    }

    /**
     * Curator-ads variant of the rail click, reached only when the account is not in the no-ads
     * segment. It always reports "home:rail" as play origin and adds the sponsor unsanitized.
     */
    private suspend fun handleCuratorAdsRailItemClick(event: RailItemClick.CuratorAdsRailItemClick) {
        val railValues = event.railItemClickValues
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)
        // Collection detection here compares directly with ContentType.TYPE_COLLECTION, rather
        // than using isCollection() as handleRailItemClick does.
        val isRailTileCollection = railValues.contentType == ContentType.TYPE_COLLECTION

        val tileType = if (isRailTileCollection) "sub-collection" else "rail"
        val eventName = if (isRailTileCollection) "subCollection" else "tileClicked"
        // A collection tile puts "grid" in SubSection1. Any other tile puts "hub", whatever the
        // section kind.
        val pageType = if (isRailTileCollection) "grid" else "hub"

        val linkDetails =
            "$tileType|home|${
                event.tilePosition.inc()
            }|${
                railValues.showTitle.sanitizeKey()
            }|click"

        val tileClicked =
            "$tileDetails:${
                railValues.railName.sanitizeKey()
            }:${
                railValues.channel.sanitizeKey()
            }:${
                railValues.contentId
            }:${
                railItemImpressionValue(railValues)
            }"

        val heroRailBadge = if (event.hasHighlightRail) "" else "hero-rail-off"

        val tuneInBadge = if (event.hasTuneInBadge) "tune-in" else ""

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                // The page name is the identifier plus the sanitized section, without the rail or
                // sub-section segments that the default handler appends.
                put(PageName, pageNameForSection(railValues.sectionName))
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(Rail, railValues.railName.sanitizeKey())
                put(SiteSection, railValues.sectionName.sanitizeKey())
                put(SubSection0, railValues.sectionName.sanitizeKey())
                put(SubSection1, pageType)
                put(AnalyticsField.PageType, "home")
                put(PlayOrigin, "home:rail")
                put(VideoSponsor, event.sponsor)
                put(LayoutFeature, heroRailBadge)
                put(ShowTitle, railValues.showTitle.sanitizeKey())
                put(VideoTitle, railItemVideoTitle(railValues))
                put(Channel, railValues.channel.sanitizeKey())
                put(ContentId, railValues.contentId)
                put(ProgramType, railValues.programType.sanitizeKey())
                put(SeriesId, event.seriesId)
                put(EpisodeAvailability, railValues.episodeAvailability.accessRightValue(railValues.contentType))
                put(Genre, railValues.genre)
                put(Badging, tuneInBadge)
                put(RailId, railValues.railId)
                put(Rail, railValues.railName.sanitizeKey())
                put(UnboundId, railValues.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(eventName, contextData)
    }

    /**
     * Handles continue-watching items on the mytv collection page. handle passes "continue
     * watching" as the collection, giving the rail name "mytv continue watching".
     */
    private suspend fun handleMyTvCollectionItemClick(
        event: CollectionItemClick.ContinueWatchingCollectionItemClick,
        collection: String
    ) {
        val collectionName = "mytv $collection"
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)

        val pageName = "${analyticsInfoProvider.getIdentifier()}:mytv:continue watching"

        val linkDetails =
            "collections|mytv|${
                event.tilePosition.inc()
            }|${
                event.linkName.sanitizeKey()
            }|click"

        // collectionName is inserted without sanitizing. Channel and flag value follow the same
        // pattern as the other tile values.
        val tileClicked =
            "$tileDetails:$collectionName:${
                event.channel.sanitizeKey()
            }:${
                event.contentId
            }:${
                brameVanValue(event)
            }"

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(TileClickedAttribute, "wl-collections-tile")
                put(Rail, collectionName)
                put(SiteSection, "mytv")
                put(SubSection0, "mytv")
                put(SubSection1, "mytv")
                put(SubSection2, "continue watching")
                put(AnalyticsField.PageType, "mytv")
                put(PlayOrigin, "mytv:collections")
                put(ShowTitle, event.showTitle.sanitizeKey())
                put(VideoTitle, eventVideoTitle(event))
                put(ContentId, event.contentId)
                put(Channel, event.channel.sanitizeKey())
                put(ProgramType, event.genre.sanitizeKey())
                put(SeriesId, event.seriesId)
                put(EpisodeAvailability, event.episodeAvailability.accessRightValue(event.contentType))
                put(Genre, event.genresAndSubgenres.orEmpty())
                put(RailId, event.railId)
                put(Rail, collectionName)
                put(UnboundId, event.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            contextData
        )
    }

    /**
     * Sends "tileClicked" for a rail tile on the my-stuff landing page. Rail, attribute and play
     * origin are fixed "my-stuff" strings.
     */
    private suspend fun handleMyStuffRailItemClick(event: RailItemClick.MyStuffRailItemClick) {
        val railValues = event.railItemClickValues
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)

        val pageName = "${analyticsInfoProvider.getIdentifier()}:my-stuff"

        val linkDetails =
            "collections|my-stuff|${
                event.tilePosition.inc()
            }|${
                railValues.linkName.sanitizeKey()
            }|click"

        // As in the continue-watching rail handler, the rail name is sanitized and then
        // hyphenated.
        val tileClicked =
            "$tileDetails:${
                railValues.railName.sanitizeKey().hyphenate()
            }:${
                railValues.channel.sanitizeKey()
            }:${
                railValues.contentId
            }:${
                railItemImpressionValue(railValues)
            }"

        val tuneInBadge = if (event.hasTuneInBadge) "tune-in" else ""

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(TileClickedAttribute, "my-stuff-landing")
                put(Rail, "my-stuff-landing")
                put(SiteSection, "my-stuff")
                put(SubSection0, "my-stuff")
                put(AnalyticsField.PageType, "home")
                put(PlayOrigin, "my-stuff:landing")
                put(ShowTitle, railValues.showTitle.sanitizeKey())
                put(VideoTitle, railItemVideoTitle(railValues))
                put(ContentId, railValues.contentId)
                put(Channel, railValues.channel.sanitizeKey())
                put(ProgramType, railValues.programType.sanitizeKey())
                put(SeriesId, event.seriesId)
                put(EpisodeAvailability, railValues.episodeAvailability.accessRightValue(railValues.contentType))
                put(Genre, railValues.genre)
                put(Badging, tuneInBadge)
                put(RailId, railValues.railId)
                put(Rail, "my-stuff-landing")
                put(UnboundId, event.railItemClickValues.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            contextData
        )
    }

    /**
     * Collection-page counterpart of the my-stuff rail click. It reports PageType "grid" instead
     * of "home".
     */
    private suspend fun handleMyStuffCollectionItemClick(event: CollectionItemClick.MyStuffCollectionItemClick) {
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)

        val pageName = "${analyticsInfoProvider.getIdentifier()}:my-stuff"

        val linkDetails =
            "collections|my-stuff|${
                event.tilePosition.inc()
            }|${
                event.linkName.sanitizeKey()
            }|click"

        // The doubled colon leaves the rail-name segment empty. The value still has the same five
        // positions as other tile values.
        val tileClicked =
            "$tileDetails::${
                event.channel.sanitizeKey()
            }:${
                event.contentId
            }:${
                brameVanValue(event)
            }"

        val tuneInBadge = if (event.hasTuneInBadge) "tune-in" else ""

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(TileClickedAttribute, "my-stuff-landing")
                put(Rail, "my-stuff-landing")
                put(SiteSection, "my-stuff")
                put(SubSection0, "my-stuff")
                put(AnalyticsField.PageType, "grid")
                put(PlayOrigin, "my-stuff:landing")
                put(ShowTitle, event.showTitle.sanitizeKey())
                put(VideoTitle, eventVideoTitle(event))
                put(ContentId, event.contentId)
                put(Channel, event.channel.sanitizeKey())
                put(ProgramType, event.genre.sanitizeKey())
                put(SeriesId, event.seriesId)
                put(EpisodeAvailability, event.episodeAvailability.accessRightValue(event.contentType))
                put(Genre, event.genresAndSubgenres.orEmpty())
                put(Badging, tuneInBadge)
                put(RailId, event.railId)
                put(Rail, "my-stuff-landing")
                put(UnboundId, event.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            contextData
        )
    }

    /**
     * Sends an "iconRail" action for a genre icon tile. The tile value has no channel, and the
     * show title fills the content-id position.
     */
    private suspend fun handleGenreRailItemClick(event: RailItemClick.GenreRailItemClick) {
        val railValues = event.railItemClickValues
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)

        val linkDetails =
            "icon-rail|home|${
                event.tilePosition.inc()
            }|${
                railValues.showTitle.sanitizeKey()
            }|click"

        // Example: position "1x3", title "drama" and category "genre" give
        // "1x3:icon-rail::drama:genre".
        val tileClicked =
            "$tileDetails:icon-rail::${
                railValues.showTitle.sanitizeKey()
            }:${
                railItemImpressionValue(railValues)
            }"

        // The sanitized section name serves as SiteSection and SubSection0, and after the
        // identifier as the page name.
        val pageName = railValues.sectionName.sanitizeKey()
        val analyticsPageName = "${analyticsInfoProvider.getIdentifier()}:$pageName"

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, analyticsPageName)
                put(SiteSection, pageName)
                put(SubSection0, pageName)
                put(AnalyticsField.PageType, "home")
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(Rail, railValues.railName.sanitizeKey())
                put(ShowTitle, railValues.showTitle.sanitizeKey())
                put(VideoTitle, railItemVideoTitle(railValues))
                put(ContentId, railValues.contentId)
                put(Channel, railValues.channel.sanitizeKey())
                put(ProgramType, railValues.programType.sanitizeKey())
                put(EpisodeAvailability, railValues.episodeAvailability.accessRightValue(railValues.contentType))
                put(Genre, railValues.genre)
                put(RailId, railValues.railId)
                put(UnboundId, railValues.unboundId.orEmpty())
            }

        applicationFrameworkTrackers.sendAction(
            "iconRail",
            contextData
        )
    }

    /**
     * Sends a view-all click as a tile click. It is also used for curator view-all clicks from
     * accounts in the no-ads segment.
     */
    private suspend fun handleDefaultViewAllClick(event: ViewAllClick) {
        val tileDetails = railTilePosition(event.railPosition, event.tilePosition)

        val linkDetails =
            "rail|home|${
                event.tilePosition.inc()
            }|view-all|click"

        // Channel, content id and type are all left empty, so the value ends in ":::".
        val tileClicked =
            "$tileDetails:${
                event.railName.sanitizeKey()
            }:::"

        val heroRailBadge = if (event.hasHighlightRail) "" else "hero-rail-off"

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageNameForSection(event.sectionName))
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(Rail, event.railName.sanitizeKey())
                put(SiteSection, event.sectionName.sanitizeKey())
                put(SubSection0, event.sectionName.sanitizeKey())
                put(AnalyticsField.PageType, "home")
                put(PlayOrigin, "home:rail")
                put(LayoutFeature, heroRailBadge)
                put(RailId, event.railId)
                put(Rail, event.railName.sanitizeKey())
            }

        applicationFrameworkTrackers.sendAction(
            "tileClicked",
            contextData
        )
    }

    /**
     * Sends the curator-ads view-all click as a "Link Click" action. All content fields are put
     * explicitly empty because no tile content is involved.
     */
    private suspend fun handleCuratorAdsViewAllClick(event: ViewAllClick.CuratorAdsViewAllClick) {
        // The section name is not sanitized here, unlike in pageNameForSection.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:${event.sectionName}"

        val linkDetails =
            linkDetails(
                pageType = "home",
                tilePos = event.tilePosition,
                linkName = "view-all"
            )

        // Passes empty channel, content id and stream type, so only position and rail name carry
        // data.
        val tileClicked = tileDetails(event.railPosition, event.tilePosition, event.railName, "", "", "")

        // Example: "Movies" becomes "Movies:collections".
        val pageSection = collectionsSectionName(event.sectionName)

        val heroRailBadge = if (event.hasHighlightRail) "" else "hero-rail-off"

        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(PageName, pageName)
                put(LinkDetails, linkDetails)
                put(TileClicked, tileClicked)
                put(Rail, event.railName)
                put(SiteSection, pageSection)
                put(SubSection0, event.sectionName)
                put(AnalyticsField.PageType, "home")
                put(ContentId, "")
                put(SeriesId, "")
                put(ProgramType, "")
                put(Genre, "")
                put(ShowTitle, "")
                put(VideoTitle, "")
                put(Channel, "")
                put(PlayOrigin, homeRailPlayOrigin())
                put(LayoutFeature, heroRailBadge)
                put(VideoSponsor, event.sponsor.sanitizeKey())
                put(Rail, event.railName)
                put(RailId, event.railId)
                put(UnboundId, "")
            }

        applicationFrameworkTrackers.sendAction(
            "Link Click",
            contextData
        )
    }

    /**
     * Shared by the sub-navigation and curator view-all handlers. Other handlers write the same
     * literal inline.
     */
    private fun homeRailPlayOrigin(): String = "home:rail"

    /**
     * Suspends and invokes the use case each time; no result is cached between events.
     */
    private suspend fun checkAccountSegmentNoAds() = checkAccountSegmentNoAdsUseCase.invoke()

    /**
     * A null receiver gives "". Otherwise the label from accessRightLabel is used, and orEmpty
     * turns a null label into "".
     */
    private fun AssetAccessRight?.accessRightValue(contentType: ContentType?): String =
        this?.let { accessRightLabel(it, contentType) }.orEmpty()

    /**
     * Unlike the inline link builders, this sanitizes the whole assembled string and uses
     * oneBasedIndexLabel instead of inc(). The feature prefix defaults to "rail".
     */
    private fun linkDetails(pageType: String, tilePos: Int, linkName: String, feature: String = "rail"): String =
        "$feature|$pageType|${
            tilePos.oneBasedIndexLabel()
        }|${
            linkName
        }|click".sanitizeKey()

    /**
     * Replaces each single space, so "a  b" becomes "a--b". Other whitespace is left as it is.
     */
    private fun String.hyphenate(): String = this.replace(" ", "-")

    /**
     * Example: identifier "app" and section "Movies" give "app:" followed by the sanitized
     * section.
     */
    private fun pageNameForSection(sectionName: String): String =
        "${analyticsInfoProvider.getIdentifier()}:${sectionName.sanitizeKey()}"

    /**
     * Appends ":collections" to the raw section name with no sanitizing.
     */
    private fun collectionsSectionName(sectionName: String): String =
        "$sectionName:collections"

    /**
     * Joins five colon-separated segments: position, rail, channel, content id and stream type.
     * Every segment except content id is sanitized.
     */
    private fun tileDetails(
        railPosition: Int,
        tilePosition: Int,
        railName: String,
        channel: String,
        contentId: String,
        streamType: String
    ): String =
        "${railTilePosition(railPosition, tilePosition)}:${
            railName.sanitizeKey()
        }:${
            channel.sanitizeKey()
        }:${
            contentId
        }:${
            streamType.sanitizeKey()
        }"

    /**
     * Both positions non-negative give "<rail label>x<tile label>". A negative rail with a valid
     * tile gives only the tile label. A negative tile gives "", whatever the rail position.
     */
    private fun railTilePosition(railPosition: Int, tilePosition: Int): String =
        when {
            railPosition >= 0 && tilePosition >= 0 ->
                "${
                    railPosition.oneBasedIndexLabel()
                }x${
                    tilePosition.oneBasedIndexLabel()
                }"

            railPosition < 0 && tilePosition >= 0 ->
                tilePosition.oneBasedIndexLabel()

            else -> ""
        }

    /**
     * Extension on the rail values that returns a page name. A collection gets only the section
     * page name. A playlist appends its sanitized show title. Other content appends subSection1
     * and the sanitized rail name, e.g. "<id>:<section>:hub:<rail>".
     */
    private fun RailItemClick.RailItemClickValues.railItemPlayOrigin(
        subSection1: String
    ) = if (contentType.isCollection()) {
        pageNameForSection(sectionName)
    } else if (contentType.isPlaylist()) {
        "${pageNameForSection(sectionName)}:${showTitle.sanitizeKey()}"
    } else {
        "${pageNameForSection(sectionName)}:$subSection1:${
            railName.sanitizeKey()
        }"
    }
}
