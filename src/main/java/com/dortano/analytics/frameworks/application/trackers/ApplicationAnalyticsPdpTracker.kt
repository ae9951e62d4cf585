/*
 * Turns user activity on a content details page (page and tab loads, tab, tile and season clicks,
 * watch and trailer actions, upsell clicks and download choices) into analytics calls. handle
 * routes each incoming event by its runtime type to one private handler. Each handler starts from
 * the shared global context values, adds fields for that page (page name, site section,
 * subsections, page type, link details, content metadata) and sends the result through the action
 * sender. Page and tab loads are sent as events named after their page name; everything else is
 * sent as an action. The class keeps no state of its own beyond its injected collaborators.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AnalyticsEvent2
import app.features.FeatureFlags
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.accessRightLabel
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import java.util.Locale
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.toUrlSlug
import app.analytics.event.AnalyticsEvent2.*
import app.analytics.event.AnalyticsEvent2.TrailerStatus.Type.Complete
import app.analytics.event.AnalyticsEvent2.TrailerStatus.Type.End
import app.analytics.event.AnalyticsEvent2.TrailerStatus.Type.Start
import com.dortano.analytics.api.AnalyticsEvent
import com.selnelix.domain.analytics.entity.PageType
import dispatchers.Dispatcher
import pdp.series.CollectionsTabType
import javax.inject.Inject
import com.dortano.analytics.api.AnalyticsField.*
import com.dortano.analytics.contentTypeCategory
import com.dortano.analytics.formatEpisodeAvailability
import com.dortano.analytics.gridPosition
import events.PdpAnalyticsEvent
import features.FeatureFlag.ImpressionTrackingWithEditorialTiles

/**
 * Handles analytics for the details page. applicationAnalyticsGlobalValuesProvider supplies the
 * common context every handler copies first. applicationFrameworkTrackers is the only outlet for
 * sent data. analyticsInfoProvider supplies the identifier that prefixes every page name.
 * featureFlags is read only in handleTileClick.
 */
public class ApplicationAnalyticsPdpTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags,
) : TypedEventHandler<AnalyticsEvent2> {

    /**
     * Suspends while the chosen handler collects context and sends. Events that match none of the
     * listed types fall into the else branch and are dropped without sending anything.
     */
    override suspend fun handle(event: AnalyticsEvent2) {
        // The branches test types from more than one event hierarchy (AnalyticsEvent2,
        // AnalyticsEvent and PdpAnalyticsEvent), so a new event must be listed here under its
        // exact type to be tracked.
        when (event) {
            is AnalyticsEvent2.AccessBlockedContentClick -> handleAccessBlockedContentClick(event)
            is AnalyticsEvent2.DownloadEpisodeOnlyClick -> handleDownloadEpisodeOnlyClick(event)
            is AnalyticsEvent2.DownloadEpisodeQualityCancelClick -> handleDownloadEpisodeQualityCancelClick(event)
            is AnalyticsEvent2.TrailerStatus -> handleTrailerStatus(event)
            is AnalyticsEvent2.DownloadEpisodeQualityRememberClick -> handleDownloadEpisodeQualityRememberClick(event)
            is AnalyticsEvent2.DownloadEpisodeQualityValueClick -> handleDownloadEpisodeQualityValueClick(event)
            is AnalyticsEvent2.DownloadMovieOnlyClick -> handleDownloadMovieOnlyClick(event)
            is AnalyticsEvent.DownloadMovieQualityCancelClick -> handleDownloadMovieQualityCancelClick(event)
            is AnalyticsEvent.DownloadMovieQualityRememberClick -> handleDownloadMovieQualityRememberClick(event)
            is AnalyticsEvent.DownloadMovieQualityValueClick -> handleDownloadMovieQualityValueClick(event)
            is AnalyticsEvent2.DownloadSeasonOnlyClick -> handleDownloadSeasonOnlyClick(event)
            is AnalyticsEvent2.DownloadSeasonQualityCancelClick -> handleDownloadSeasonQualityCancelClick(event)
            is AnalyticsEvent2.DownloadSeasonQualityValueClick -> handleDownloadSeasonQualityClick(event)
            is AnalyticsEvent2.DownloadSeasonQualityRememberClick -> handleDownloadSeasonQualityRememberClick(event)
            is AnalyticsEvent.PageLoad -> handlePdpPageLoad(event)
            is AnalyticsEvent.TabClick -> handlePdpTabClick(event)
            is AnalyticsEvent.TabLoad -> handlePdpTabLoad(event)
            is AnalyticsEvent.WatchNow -> handlePdpWatchNow(event)
            is AnalyticsEvent2.WatchNowEpisode -> handlePdpWatchNowEpisode(event)
            is AnalyticsEvent2.SeasonTileClick -> handleSeasonTileClick(event)
            is PdpAnalyticsEvent.TileClick -> handleTileClick(event)
            else -> Unit
        }
    }

    /**
     * Writes the fields shared by page load, tab click and tab load into the caller's builder.
     * Each nullable argument adds its field only when it is non-null. SiteSection and PageType are
     * always written here. Callers that need a different page type put PageType again after this
     * call.
     */
    private fun addDetailsPageValues(
        builder: ContextDataBuilder,
        showTitle: String,
        pageVariant: String?,
        contentId: String?,
        seriesId: String?,
        contentType: ContentType?,
        genre: String?,
        genresAndSubgenres: String?,
        channel: String?,
        episodeAvailability: AssetAccessRight?,
    ) {
        // VideoTitle is the show title followed by two colons. For showTitle "the-show", this
        // gives "the-show::".
        val showTitleWithVideoSeparate = "$showTitle::"

        // ShowTitle and VideoTitle are written as a pair or not at all, depending on this check of
        // showTitle.
        if (!oo0.q_2.x0(showTitle)) {
            builder.put(AnalyticsField.ShowTitle, showTitle)
            builder.put(AnalyticsField.VideoTitle, showTitleWithVideoSeparate)
        }
        pageVariant?.let { builder.put(AnalyticsField.PageVersion, it.sanitizeKey()) }
        // SeriesId is kept only for series, vod or sle content types. For any other type, or when
        // contentType is null, a present seriesId is ignored.
        contentType?.let { if (it.isSeries || it.isVod || it.isSle) seriesId?.let { builder.put(AnalyticsField.SeriesId, it.sanitizeKey()) }}
        contentId?.let { builder.put(AnalyticsField.ContentId, it) }
        genre?.let { builder.put(AnalyticsField.ProgramType, it.sanitizeKey()) }
        genresAndSubgenres?.let { builder.put(AnalyticsField.Genre, it) }
        // Channel is lowercased using the device's default locale rather than passed through
        // sanitizeKey, unlike the channel in the watch and tile handlers.
        channel?.let { builder.put(AnalyticsField.Channel, it.lowercase(Locale.getDefault())) }
        // The access-right label depends on the content type, so EpisodeAvailability needs both
        // contentType and episodeAvailability to be non-null.
        contentType?.let { ct ->
            episodeAvailability?.let { builder.put(AnalyticsField.EpisodeAvailability, it.accessRightLabel(ct)) }
        }

        builder.put(AnalyticsField.SiteSection, "details")
        builder.put(AnalyticsField.PageType, "details")
    }

    /**
     * Reports a click on content the user cannot access as an upsell interaction.
     */
    private suspend fun handleAccessBlockedContentClick(
        event: AnalyticsEvent2.AccessBlockedContentClick,
    ) {
        // title stays nullable. When the event has no title, the string templates below embed the
        // text "null". For example, PageName becomes "<identifier>:details:upsell:null".
        val title = event.title?.sanitizeKey()

        val attributes = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:details:upsell:$title")
            put(AnalyticsField.LinkDetails, "upsell|upsell||$title|click")
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, "upsell")
            put(AnalyticsField.SubSection2, title)
            put(AnalyticsField.PageType, "upsell")
        }

        // The action name is passed empty here. The page identity for this action travels only in the
        // PageName context field set above.
        applicationFrameworkTrackers.sendAction(
            action = "",
            data = attributes,
        )
    }

    /**
     * Reports a download tap on a single episode. The episodes-page field set is merged after the
     * global values, and the tapped value from the event goes into LinkDetails.
     */
    private suspend fun handleDownloadEpisodeOnlyClick(
        event: AnalyticsEvent2.DownloadEpisodeOnlyClick,
    ) {
        val attributes = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            from(attributes = episodesPageAttributes(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|episodes||${event.value}|tap")
        }

        applicationFrameworkTrackers.sendAction(
            action = "downloadEpisode",
            data = attributes,
        )
    }

    /**
     * This action name, "downloadQualityCancel", is shared with the movie cancel handler. Only the
     * LinkDetails segment ("episodes" here, "movies" there) tells the two apart.
     */
    private suspend fun handleDownloadEpisodeQualityCancelClick(
        event: AnalyticsEvent2.DownloadEpisodeQualityCancelClick,
    ) {
        val contextData = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            from(attributes = episodesPageAttributes(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|episodes||download-quality-cancel|tap")
        }

        applicationFrameworkTrackers.sendAction(
            action = "downloadQualityCancel",
            data = contextData,
        )
    }

    /**
     * Reports trailer playback progress. The status value from the event appears in the action
     * name, in LinkDetails and in SubSection2. A status value of "start" would yield the action
     * "details:watchTrailer:start".
     */
    private suspend fun handleTrailerStatus(event: AnalyticsEvent2.TrailerStatus) {
        val contextData = buildContextData {
            from(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.TrailerContentId, event.assetId)
            put(AnalyticsField.LinkDetails, "details||watchTrailer|${event.status.value}")
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "watchTrailer")
            put(AnalyticsField.SubSection1, event.contentTitle)
            put(AnalyticsField.SubSection2, event.status.value)
            put(AnalyticsField.PageType, "details")
        }

        applicationFrameworkTrackers.sendAction(
            action = "details:watchTrailer:${event.status.value}",
            data = contextData,
        )
    }

    /**
     * Builds the fixed field set for the episodes tab. The show title appears raw in ShowTitle and
     * SubSection2, and with "::" appended in VideoTitle. The subsections run episodes, details,
     * <title>, episodes, and the page type is "episodes".
     */
    private fun episodesPageAttributes(showTitle: String): Map<AnalyticsField, String> =
        "$showTitle::".let {
            mapOf(
                AnalyticsField.ShowTitle to showTitle,
                AnalyticsField.VideoTitle to it,
                AnalyticsField.SiteSection to "details",
                AnalyticsField.SubSection0 to "episodes",
                AnalyticsField.SubSection1 to "details",
                AnalyticsField.SubSection2 to showTitle,
                AnalyticsField.SubSection3 to "episodes",
                AnalyticsField.PageType to "episodes",
            )
        }

    /**
     * Same shape as episodesPageAttributes, but with details values throughout and no SubSection3.
     */
    private fun detailsPageAttributes(showTitle: String): Map<AnalyticsField, String> =
        "$showTitle::".let {
            mapOf(
                AnalyticsField.ShowTitle to showTitle,
                AnalyticsField.VideoTitle to it,
                AnalyticsField.SiteSection to "details",
                AnalyticsField.SubSection0 to "details",
                AnalyticsField.SubSection1 to "details",
                AnalyticsField.SubSection2 to showTitle,
                AnalyticsField.PageType to "details",
            )
        }

    /**
     * The episode remember-quality, quality-value and episode-only handlers all land on the
     * episodes page, and LinkDetails carries the specific tap.
     */
    private suspend fun handleDownloadEpisodeQualityRememberClick(event: AnalyticsEvent2.DownloadEpisodeQualityRememberClick) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|episodes||download-quality-remember|tap")
        }
        applicationFrameworkTrackers.sendAction("downloadEpisodeQualityCheck", contextData)
    }

    private suspend fun handleDownloadEpisodeQualityValueClick(event: AnalyticsEvent2.DownloadEpisodeQualityValueClick) {
        // The selected quality type is mapped to its reported string by the mapper on the event
        // class, and that string becomes the fourth LinkDetails segment.
        val quality = AnalyticsEvent2.DownloadEpisodeQualityValueClick.qualityValueMapper.map(event.selectedType)
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|episodes||${quality}|tap")
        }
        applicationFrameworkTrackers.sendAction("downloadEpisodeQuality", contextData)
    }

    /**
     * The movie download handlers use showTitleFallbackValues instead of showTitleValues for the
     * title fields, and they report "movies" in LinkDetails.
     */
    private suspend fun handleDownloadMovieOnlyClick(event: AnalyticsEvent2.DownloadMovieOnlyClick) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||${event.value}|tap")
        }
        applicationFrameworkTrackers.sendAction("downloadMovie", contextData)
    }

    private suspend fun handleDownloadMovieQualityCancelClick(event: AnalyticsEvent.DownloadMovieQualityCancelClick) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||download-quality-cancel|tap")
        }
        applicationFrameworkTrackers.sendAction("downloadQualityCancel", contextData)
    }

    private suspend fun handleDownloadMovieQualityRememberClick(event: AnalyticsEvent.DownloadMovieQualityRememberClick) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||download-quality-remember|tap")
        }
        applicationFrameworkTrackers.sendAction("downloadMovieQualityRemember", contextData)
    }

    private suspend fun handleDownloadMovieQualityValueClick(event: AnalyticsEvent.DownloadMovieQualityValueClick) {
        // Movie quality uses the QualityValueMappers.format mapper on the movie event class, which
        // is separate from the episode and season mappers.
        val quality = AnalyticsEvent.DownloadMovieQualityValueClick.QualityValueMappers.format(event.selectedType)
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addValues(showTitleFallbackValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|movies||$quality|tap")
        }
        applicationFrameworkTrackers.sendAction("downloadMovieQuality", contextData)
    }

    /**
     * All four season download handlers send the same action name, "downloadSeason". Whether the
     * step was the initial tap, cancel, quality choice or remember can only be told from the
     * LinkDetails value.
     */
    private suspend fun handleDownloadSeasonOnlyClick(
        event: AnalyticsEvent2.DownloadSeasonOnlyClick,
    ) {
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|season||download-season|tap")
        }

        applicationFrameworkTrackers.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    private suspend fun handleDownloadSeasonQualityCancelClick(
        event: AnalyticsEvent2.DownloadSeasonQualityCancelClick,
    ) {
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|season||download-quality-cancel|tap")
        }

        applicationFrameworkTrackers.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    private suspend fun handleDownloadSeasonQualityClick(
        event: AnalyticsEvent2.DownloadSeasonQualityValueClick,
    ) {
        val selectedType = event.selectedType
        // For example, if the mapper returns "hd" for the selected type, LinkDetails reads
        // "details|season||hd|tap".
        val quality = AnalyticsEvent2.DownloadSeasonQualityValueClick.qualityValueMapper.convert(selectedType)
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|season||$quality|tap")
        }

        applicationFrameworkTrackers.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    private suspend fun handleDownloadSeasonQualityRememberClick(
        event: AnalyticsEvent2.DownloadSeasonQualityRememberClick,
    ) {
        val contextData = buildContextData {
            // commomn data
            addValues(getDataSource().collectContextValues())

            // specific data
            addValues(showTitleValues(event.showTitle))
            put(AnalyticsField.LinkDetails, "details|season||download-quality-remember|tap")
        }

        applicationFrameworkTrackers.sendAction(
            "downloadSeason",
            contextData,
        )
    }

    /**
     * Reports a details page view as an event named after the page name. Upcoming content is
     * tagged with a distinct page type.
     */
    private suspend fun handlePdpPageLoad(event: AnalyticsEvent.PageLoad) {
        // A missing title becomes an empty string, so the page name still has its trailing
        // segment. For example, it would read "<identifier>:details:".
        val showTitle = event.showTitle?.sanitizeKey() ?: ""

        val pageType = when {
            // isUpcoming is nullable, and only an explicit true selects DetailsUpcoming. Null or
            // false both give Details.
            event.isUpcoming == true -> PageType.DetailsUpcoming
            else -> PageType.Details
        }
        val pageName = "${analyticsInfoProvider.getIdentifier()}:details:$showTitle"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            val pageVariant = when {
                // For upcoming content, the page variant is forced to a single space rather than
                // null, so PageVersion is still written by addDetailsPageValues.
                event.isUpcoming == true -> " "
                else -> event.pageVariant
            }
            addDetailsPageValues(
                builder = this,
                showTitle = showTitle,
                pageVariant = pageVariant,
                contentId = event.contentId,
                seriesId = event.seriesId,
                contentType = event.contentType,
                genre = event.genre,
                genresAndSubgenres = event.genresAndSubgenres,
                channel = event.channel,
                episodeAvailability = event.episodeAvailability,
            )

            // These puts come after addDetailsPageValues, so PageType here is the upcoming-aware
            // value rather than the plain "details" written inside the helper.
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.PageType, pageType.value)
            put(AnalyticsField.SubSection0, "details")

            // Badging may be put twice: first with the raw badge collection and then with the
            // joined string below.
            if (event.uhdBadges != null) {
                put(AnalyticsField.Badging, event.uhdBadges)
            }

            // The tune-in badge is appended only when uhdBadges is non-null. With badges [uhd,
            // hdr] and a tune-in badge, joinToString's default ", " separator gives "uhd, hdr,
            // tune-in". With null badges, nothing is written even if there is a tune-in badge.
            val badges = when {
                event.hasTuneInBadge -> event.uhdBadges?.plus("tune-in")?.joinToString()
                else -> event.uhdBadges?.joinToString()
            }

            if (badges != null) {
                put(AnalyticsField.Badging, badges)
            }
        }

        applicationFrameworkTrackers.sendEvent(pageName, data)
    }

    /**
     * Reports a click on one of the three details tabs. The when is exhaustive over
     * CollectionsTabType, so adding a tab type requires a branch here.
     */
    private suspend fun handlePdpTabClick(event: AnalyticsEvent.TabClick) {
        val (actionName, pageTypeValue) = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodeGuideClickEvent" to "episodes"
            CollectionsTabType.EXTRAS -> "extrasClickEvent" to "extras"
            CollectionsTabType.MORE_LIKE_THIS -> "moreLikeThisClickEvent" to "more-like-this"
        }

        val showTitle = event.showTitle?.sanitizeKey() ?: ""

        // For example, a more-like-this tab on show "the-show" gives the page name
        // "<identifier>:details:more-like-this:the-show" and the link details
        // "pdp-nav|details||more-like-this|click".
        val pageName = "${analyticsInfoProvider.getIdentifier()}:details:$pageTypeValue:$showTitle"
        val linkDetails = "pdp-nav|details||$pageTypeValue|click"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            addDetailsPageValues(
                builder = this,
                showTitle = showTitle,
                pageVariant = event.pageVariant,
                contentId = event.contentId,
                seriesId = event.seriesId,
                contentType = event.contentType,
                genre = event.genre,
                genresAndSubgenres = event.genresAndSubgenres,
                channel = event.channel,
                episodeAvailability = event.episodeAvailability,
            )

            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SubSection0, "details")
            // UnboundId is always written, and a missing id becomes an empty string.
            put(AnalyticsField.UnboundId, event.unboundId ?: "")
        }

        applicationFrameworkTrackers.sendAction(actionName, data)
    }

    /**
     * Reports a tab view as an event. tab names the tab, while pageType is "episodes" only for the
     * episodes tab and "grid" for the other two.
     */
    private suspend fun handlePdpTabLoad(event: AnalyticsEvent.TabLoad) {
        val tab = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodes"
            CollectionsTabType.EXTRAS -> "extras"
            CollectionsTabType.MORE_LIKE_THIS -> "more-like-this"
        }
        val pageType = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodes"
            CollectionsTabType.EXTRAS,
            CollectionsTabType.MORE_LIKE_THIS,
            -> "grid"
        }
        val showName = event.showTitle?.sanitizeKey().orEmpty()

        val view = "${analyticsInfoProvider.getIdentifier()}:details:$tab:$showName"
        // Each loaded tile becomes "position:rail:channel:contentId:contentType", and tiles are
        // joined with commas. An empty or null list gives an empty string. contentId is not passed
        // through sanitizeKey.
        val moreLikeThisString = event.moreLikeThis.orEmpty().joinToString(",") {
            "${it.position.sanitizeKey()}:${it.railName.sanitizeKey()}:${it.channelName.sanitizeKey()}:${it.contentId}:${it.contentType.sanitizeKey()}"
        }
        val extrasString = event.extras.orEmpty().joinToString(",") {
            "${it.position.sanitizeKey()}:${it.railName.sanitizeKey()}:${it.channelName.sanitizeKey()}:${it.contentId}:${it.contentType.sanitizeKey()}"
        }

        val analyticsContext = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addDetailsPageValues(
                builder = this,
                showTitle = showName,
                pageVariant = null,
                contentId = event.contentId,
                seriesId = event.seriesId,
                contentType = event.contentType,
                genre = event.genre,
                genresAndSubgenres = event.genresAndSubgenres,
                channel = event.channel,
                episodeAvailability = event.episodeAvailability,
            )
            put(AnalyticsField.PageName, view)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, tab)
            // This PageType put follows addDetailsPageValues, so the tab's page type is written
            // after the helper's "details".
            put(AnalyticsField.PageType, pageType)
            // Only the tile list for the current tab is reported. The episodes tab reports no
            // TileLoaded field.
            if (event.tabType == CollectionsTabType.MORE_LIKE_THIS) {
                put(AnalyticsField.TileLoaded, moreLikeThisString)
            }
            if (event.tabType == CollectionsTabType.EXTRAS) {
                put(AnalyticsField.TileLoaded, extrasString)
            }
        }

        applicationFrameworkTrackers.sendEvent(
            name = view,
            data = analyticsContext,
        )
    }

    /**
     * Reports the main watch button. Continue-watching takes priority and always reports "resume",
     * whatever the button text.
     */
    private suspend fun handlePdpWatchNow(event: AnalyticsEvent.WatchNow) {
        // showName may be null. String concatenation then embeds "null", making the page name
        // "<identifier>:details:null" and the video title "null::", while ShowTitle is left out.
        val showName = event.title?.sanitizeKey()

        val (clickEvent, buttonName) = if (event.isContinueWatching == true) {
            "resumeClickEvent" to "resume"
        } else {
            "watchClickEvent" to (event.buttonText?.sanitizeKey() ?: "watch")
        }

        val view = analyticsInfoProvider.getIdentifier() + ":details:" + showName
        val linkDetails = "pdp-nav|details||$buttonName|click"
        val videoTitle = showName + ":" + ":"

        val analyticsContext = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, view)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.PageType, "details")
            // PageVersion is always written here, lowercased, or as an empty string when the event
            // has none.
            put(AnalyticsField.PageVersion, event.pageVersion?.lowercase() ?: "")
            event.contentId?.let { put(AnalyticsField.ContentId, it) }
            // SeriesId comes from the event's programmeUuid for this event type.
            event.programmeUuid?.let { put(AnalyticsField.SeriesId, it) }
            event.genre?.let { put(AnalyticsField.ProgramType, it.sanitizeKey()) }
            event.genresAndSubgenres?.let { put(AnalyticsField.Genre, it) }
            showName?.let { put(AnalyticsField.ShowTitle, it) }
            put(AnalyticsField.VideoTitle, videoTitle)
            event.channel?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            // EpisodeAvailability is written whenever accessRight is present. contentType is
            // passed as-is to the formatter, even when it is null.
            event.accessRight?.let {
                put(
                    AnalyticsField.EpisodeAvailability,
                    AnalyticsFormatter.accessRightLabel(
                        accessRight = it,
                        type = event.contentType,
                    ),
                )
            }
            put(AnalyticsField.UnboundId, event.unboundId ?: "")
        }

        applicationFrameworkTrackers.sendAction(
            action = clickEvent,
            data = analyticsContext,
        )
    }

    /**
     * Reports the watch button for a specific episode. Resume is checked first, then sample
     * content, then a plain watch.
     */
    private suspend fun handlePdpWatchNowEpisode(event: AnalyticsEvent2.WatchNowEpisode) {
        val showTitleLabel = event.showTitle?.sanitizeKey()

        // When resuming, the page version is fixed to "continue-watching". Otherwise it is the
        // event's page version lowercased, which may be null, in which case PageVersion is left
        // out.
        val (actionName, pageVersion, buttonLabel) = if (event.willResumeEpisode) {
            Triple("resumeClickEvent", "continue-watching", "resume")
        } else {
            val pv = event.pageVersion?.lowercase()
            if (event.isSampleContent) {
                Triple("sample", pv, "sample")
            } else {
                // A missing button text falls back to "watch". For example, button text "Watch
                // Now" is passed through sanitizeKey and then used in
                // "pdp-nav|details||<label>|click".
                val bl = event.buttonText?.let { it.sanitizeKey() } ?: "watch"
                Triple("watchClickEvent", pv, bl)
            }
        }

        val pageName = "${analyticsInfoProvider.getIdentifier()}:details:$showTitleLabel"
        val linkDetails = "pdp-nav|details||$buttonLabel|click"
        // toString on a null label passes the text "null" to the formatter. The season and episode
        // numbers are passed as the event gives them.
        val videoTitle = AnalyticsFormatter.showEpisodeKey(
            showTitleLabel.toString(),
            event.seasonNumber,
            event.episodeNumber
        )

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.PageType, "details")
            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
            event.contentId?.let { put(AnalyticsField.ContentId, it) }
            event.seriesUuid?.let { put(AnalyticsField.SeriesId, it) }
            event.genre?.let { put(AnalyticsField.ProgramType, it.sanitizeKey()) }
            event.genresAndSubgenres?.let { put(AnalyticsField.Genre, it) }
            showTitleLabel?.let { put(AnalyticsField.ShowTitle, it) }
            put(AnalyticsField.VideoTitle, videoTitle)
            event.channel?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            event.accessRight?.let {
                put(
                    AnalyticsField.EpisodeAvailability,
                    AnalyticsFormatter.accessRightLabel(
                        accessRight = it,
                        type = event.contentType
                    )
                )
            }
            put(AnalyticsField.UnboundId, event.unboundId.orEmpty())
            // PlayOrigin is set only by this handler and handleTileClick. Here it is fixed to
            // "details:pdp-nav".
            put(AnalyticsField.PlayOrigin, "details:pdp-nav")
        }

        applicationFrameworkTrackers.sendAction(actionName, contextData)
    }

    /**
     * Reports a season tile click on the episodes tab. The page name uses the parent title, with
     * an empty segment when it is missing.
     */
    private suspend fun handleSeasonTileClick(event: AnalyticsEvent2.SeasonTileClick) {
        val showTitle = event.parentTitle?.sanitizeKey() ?: ""
        val pageName = "${analyticsInfoProvider.getIdentifier()}:details:episodes:$showTitle"
        val seasonTitle = event.seasonTitle.sanitizeKey()
        val linkDetails = "season|episodes||$seasonTitle|click"
        // The episode number is passed as null, so the video title is built from the show and
        // season alone.
        val videoTitle = AnalyticsFormatter.showEpisodeKey(showTitle, event.seasonNumber, null)

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // ShowTitle is skipped when the sanitized parent title is blank, but VideoTitle is
            // always written.
            if (showTitle.isNotBlank()) {
                put(AnalyticsField.ShowTitle, showTitle)
            }
            event.contentId?.let { put(AnalyticsField.ContentId, it) }
            event.genre?.let { put(AnalyticsField.ProgramType, it.sanitizeKey()) }
            // episodeAvailability is put as received, with no access-right formatting, unlike the
            // page and watch handlers.
            event.episodeAvailability?.let { put(AnalyticsField.EpisodeAvailability, it) }
            event.seriesId?.let { put(AnalyticsField.SeriesId, it) }
            event.genresAndSubgenres?.let { put(AnalyticsField.Genre, it) }
            event.channel?.let { put(AnalyticsField.Channel, it.sanitizeKey()) }
            put(AnalyticsField.VideoTitle, videoTitle)
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "details")
            put(AnalyticsField.SubSection0, "details")
            put(AnalyticsField.SubSection1, "episodes")
            put(AnalyticsField.PageType, "episodes")
            put(AnalyticsField.UnboundId, event.unboundId.orEmpty())
        }

        applicationFrameworkTrackers.sendAction("seasonClickEvent", contextData)
    }

    // Builds the analytics context for a tile click on the details page and sends it.
    private suspend fun handleTileClick(event: PdpAnalyticsEvent.TileClick) {
        // Episode tiles report "episodeClickEvent". Extras and more-like-this tiles share
        // "tileClickEvent" and differ only in category.
        val (eventName, category) = when (event.tabType) {
            CollectionsTabType.EPISODES -> ("episodeClickEvent" to "episodes")

            CollectionsTabType.EXTRAS -> ("tileClickEvent" to "extras")

            CollectionsTabType.MORE_LIKE_THIS -> ("tileClickEvent" to "more-like-this")
        }

        // parentId is empty when the parent title is missing. The page name then ends with
        // "<category>:".
        val parentId = event.parentTitle?.let { sanitizeKey(it) }.orEmpty()
        val channel = event.channel?.let { sanitizeKey(it) }
        val showTitle = sanitizeKey(event.showTitle)
        // The grid position is computed from the raw position and items per line, and it is used
        // only in tileClicked. LinkDetails below still uses the raw event.position.
        val position = gridPosition(event.position, event.itemsPerLine)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:details:$category:$parentId"
        val videoTitle = "$showTitle::"
        // For example, an episodes tile at raw position 3 with show title "the-show" gives
        // "episodes|episodes|3|the-show|click". Any other tab gives
        // "rail|details|3|the-show|click".
        val linkDetails = when (event.tabType) {
            CollectionsTabType.EPISODES -> "episodes|episodes"

            else -> "rail|details"
        } + "|${event.position}|" + showTitle + "|click"

        val (pageType, playOrigin) = when (event.tabType) {
            CollectionsTabType.EPISODES -> ("episodes" to "episodes:episodes")

            else -> ("details" to "details:rail")
        }

        val contentType = event.contentType
        val useEditorialTileOnBrameVan = featureFlags.isEnabled(ImpressionTrackingWithEditorialTiles)
        // With the flag off, non-EPG content reports its content-type category, and a null
        // contentType yields a null tile type. EPG content keeps event.tileType. With the flag on,
        // event.tileType is used in every case.
        val tileType = when {
            !useEditorialTileOnBrameVan -> when {
                contentType == null || !contentType.isEpg() -> contentType?.let { contentTypeCategory(it) }
                else -> event.tileType
            }

            else -> event.tileType
        }

        // A null channel becomes an empty segment, while a null tileType or contentId is embedded
        // as "null". For example, the result could be "2:rail-name::id-1:null".
        val tileClicked =
            "$position:${event.railName}:${channel.orEmpty()}:${event.contentId}:$tileType"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // ShowTitle and VideoTitle are written only for a non-blank sanitized title.
            if (showTitle.isNotBlank()) {
                put(ShowTitle, showTitle)
                put(VideoTitle, videoTitle)
            }
            event.contentId?.let { put(ContentId, it) }
            event.seriesId?.let { put(SeriesId, it) }
            event.genre?.let { put(ProgramType, sanitizeKey(it)) }
            event.genresAndSubgenres?.let { put(Genre, it) }
            channel?.let { put(Channel, it) }
            event.railId?.let { put(RailId, it) }
            // EpisodeAvailability needs both contentType and episodeAvailability to be present.
            if (event.contentType != null && event.episodeAvailability != null) {
                put(
                    EpisodeAvailability,
                    formatEpisodeAvailability(event.episodeAvailability, event.contentType),
                )
            }
            put(PageName, pageName)
            put(LinkDetails, linkDetails)
            // The Rail field is written only for extras and more-like-this tiles. Episode tiles
            // carry no rail name.
            if (event.tabType != CollectionsTabType.EPISODES) {
                put(Rail, event.railName)
                put(Rail, event.railName)
            }
            put(PlayOrigin, playOrigin)
            put(TileClicked, tileClicked)
            put(SiteSection, "details")
            put(SubSection0, "details")
            put(SubSection1, category)
            event.pageVariant?.let { put(PageVersion, sanitizeKey(it)) }
            put(PageType, pageType)
            put(UnboundId, event.unboundId ?: "")
        }
        applicationFrameworkTrackers.sendAction(eventName, data)
    }
}
