/*
 * Turns binge-rail events from the SLE player into analytics actions. `handle` sends each event
 * subtype to its own builder method. Each builder starts a `buildContextData` block with the
 * global context values. It then adds fixed page and section labels, fields describing the offered
 * binge item, and fields describing the asset now playing. The result goes to the `ActionSender`
 * under an action name that differs per event. The only state shared across calls is the
 * `pageName` cached at construction, and the feature flag is read again on every countdown or
 * tile-click event.
 */
package com.dortano.player.analytics.slebinge

import analytics2.ActionSender
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContentType2
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey

@Suppress("StringShouldBeRawString")
internal class SleBingeTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val featureFlags: FeatureFlags,
) : TypedEventHandler<BingeEvent> {

    /**
     * Computed once, when the tracker is built, so later changes to the identifier are not seen by
     * the handlers that use this field. If `getIdentifier()` returns "abc", the value is
     * "abc:sle:player".
     */
    private val pageName: String = analyticsInfoProvider.getIdentifier() + ":sle:player"

    /**
     * Routes each of the four event subtypes to one handler. The handlers take the base
     * `BingeEvent` type, so they read only properties that every subtype exposes.
     */
    override suspend fun handle(event: BingeEvent) {
        when (event) {
            is BingeEvent.RailAppeared -> handleRailAppearedEvent(event)
            is BingeEvent.CountdownExpired -> handleCountdownExpiredEvent(event)
            is BingeEvent.RailCanceled -> handleRailCanceledEvent(event)
            is BingeEvent.TileClicked -> handleTileClickedEvent(event)
        }
    }

    /**
     * Records the countdown running out as a "cueUpAuto" action.
     */
    private suspend fun handleCountdownExpiredEvent(event: BingeEvent) {
        val bingeItemAssetInfo = event.bingeItemAssetInfo
        val playingAssetInfo = event.playingAssetInfo
        // With the editorial-tiles flag on, the binge item's own `tileType` is used unchanged.
        // Otherwise the content type is mapped through `contentTypeCategory`, and it stays null
        // when `contentType` is null. A Kotlin string template renders that null as the text
        // "null" in the tile string.
        val tileType = when {
            featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles) -> {
                bingeItemAssetInfo.tileType
            }
            else -> bingeItemAssetInfo.contentType?.let { contentType ->
                AnalyticsFormatter.contentTypeCategory(contentType)
            }
        }

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, "sle-binge|player||sle-binge-auto|click")
            // The tile string has five colon-separated slots: position, rail, an empty third slot,
            // the binge item's `id` and the tile type. With a null position it begins
            // ":sle-binge::".
            put(
                AnalyticsField.TileClicked,
                "${tilePositionLabel(bingeItemAssetInfo.position)}:sle-binge::${bingeItemAssetInfo.id}:$tileType",
            )
            put(AnalyticsField.TileClickedAttribute, "sle-binge")
            put(AnalyticsField.Rail, "sle-binge")
            // Five pipe-separated parts, where a null season, episode or content id becomes an
            // empty part. For example, season null, episode "3" and content id null give
            // "sle-binge|<title key>||3|".
            put(
                AnalyticsField.CueUpLinks,
                "sle-binge|${sanitizeKey(bingeItemAssetInfo.showTitle)}|" +
                    "${bingeItemAssetInfo.seasonNumber ?: ""}" +
                    "|${bingeItemAssetInfo.episodeNumber ?: ""}|${bingeItemAssetInfo.contentId ?: ""}",
            )
            // `currentTimerValue` is inserted as is, with no formatting or units added.
            put(AnalyticsField.Timer, "time to dismiss cueup: ${event.currentTimerValue}")
            put(AnalyticsField.SiteSection, "player")
            put(AnalyticsField.SubSection0, ContentType2.SLE.value)
            put(AnalyticsField.SubSection1, "player")
            put(AnalyticsField.PageType, "player")
            put(AnalyticsField.ShowTitle, sanitizeKey(playingAssetInfo.showTitle))
            put(
                AnalyticsField.VideoTitle,
                AnalyticsFormatter.showEpisodeKey(
                    showTitle = playingAssetInfo.showTitle,
                    seasonNumber = playingAssetInfo.seasonNumber?.toIntOrNull(),
                    episodeNumber = playingAssetInfo.episodeNumber?.toIntOrNull(),
                ),
            )
            // Channel, content id and series id are put only when non-null, so the key is left out
            // entirely rather than sent empty.
            playingAssetInfo.channelName?.let { put(AnalyticsField.Channel, it.lowercase()) }
            playingAssetInfo.contentId?.let { put(AnalyticsField.ContentId, it) }
            // Always put. It holds the first genre in lower case, or an empty string when the list
            // is null or empty.
            put(
                AnalyticsField.ProgramType,
                playingAssetInfo.genreList?.firstOrNull().orEmpty().lowercase(),
            )
            playingAssetInfo.uuid?.let { put(AnalyticsField.SeriesId, it) }
            put(AnalyticsField.ProgrammeUuid, playingAssetInfo.id)
            put(AnalyticsField.EpisodeAvailability, planLabel(playingAssetInfo.isPremium))
            put(
                AnalyticsField.Genre,
                AnalyticsFormatter.joinGenres(playingAssetInfo.genreList, playingAssetInfo.subGenreList),
            )
        }
        applicationFrameworkTrackers.sendAction("cueUpAuto", analyticsData = data)
    }

    private fun planLabel(isPremium: Boolean): String = if (isPremium) "premium" else "free"

    /**
     * A null position gives an empty label. Any other position gives "1x" followed by the
     * formatter's one-based index text.
     */
    private fun tilePositionLabel(position: Int?): String {
        return position?.let { "1x${AnalyticsFormatter.oneBasedIndexLabel(it)}" }.orEmpty()
    }

    /**
     * Records the rail first showing as a "notification" action.
     */
    private suspend fun handleRailAppearedEvent(event: BingeEvent) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            val bingeItem = event.bingeItemAssetInfo
            val playingItem = event.playingAssetInfo

            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, "sle-binge|player||sle-binge-appear|notification")
            // Unlike the click events, this string ignores the feature flag and always uses
            // `contentTypeCategory`. It also fills the third slot with the binge item's lowercased
            // channel name. A null channel or content type is rendered as "null" by the template.
            put(
                AnalyticsField.TileLoaded,
                "${tilePositionLabel(bingeItem.position)}:sle-binge:${bingeItem.channelName?.lowercase()}:${bingeItem.id}:${bingeItem.contentType?.let {
                    AnalyticsFormatter.contentTypeCategory(
                        it,
                    )
                }}",
            )
            put(
                AnalyticsField.CueUpLinks,
                "sle-binge|${sanitizeKey(bingeItem.showTitle)}|${bingeItem.seasonNumber ?: ""}|${bingeItem.episodeNumber ?: ""}|${bingeItem.contentId ?: ""}",
            )
            put(AnalyticsField.Timer, "time to dismiss cueup: ${event.currentTimerValue}")
            put(AnalyticsField.SiteSection, "player")
            put(AnalyticsField.SubSection0, ContentType2.SLE.value)
            put(AnalyticsField.SubSection1, "player")
            put(AnalyticsField.PageType, "player")
            put(AnalyticsField.ShowTitle, sanitizeKey(playingItem.showTitle))
            put(
                AnalyticsField.VideoTitle,
                AnalyticsFormatter.showEpisodeKey(
                    showTitle = playingItem.showTitle,
                    seasonNumber = playingItem.seasonNumber?.toIntOrNull(),
                    episodeNumber = playingItem.episodeNumber?.toIntOrNull(),
                ),
            )
            playingItem.channelName?.let { put(AnalyticsField.Channel, it.lowercase()) }
            playingItem.contentId?.let { put(AnalyticsField.ContentId, it) }
            put(AnalyticsField.ProgramType, playingItem.genreList?.firstOrNull().orEmpty().lowercase())
            playingItem.uuid?.let { put(AnalyticsField.SeriesId, it) }
            put(AnalyticsField.ProgrammeUuid, playingItem.id)
            put(AnalyticsField.EpisodeAvailability, planLabel(playingItem.isPremium))
            put(
                AnalyticsField.Genre,
                AnalyticsFormatter.joinGenres(playingItem.genreList, playingItem.subGenreList),
            )
        }
        applicationFrameworkTrackers.sendAction("notification", analyticsData = data)
    }

    /**
     * Records the rail being dismissed as a "buttonClick" action. It carries no tile or rail
     * fields, only the cue-up links, the timer and the playing-asset fields.
     */
    private suspend fun handleRailCanceledEvent(event: BingeEvent) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            val bingeItem = event.bingeItemAssetInfo
            val playingItem = event.playingAssetInfo

            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, "sle-binge|player||sle-binge-cancel|click")
            put(
                AnalyticsField.CueUpLinks,
                "sle-binge|${sanitizeKey(bingeItem.showTitle)}|${bingeItem.seasonNumber ?: ""}|${bingeItem.episodeNumber ?: ""}|${bingeItem.contentId ?: ""}",
            )
            put(AnalyticsField.Timer, "time to dismiss cueup: ${event.currentTimerValue}")
            put(AnalyticsField.SiteSection, "player")
            put(AnalyticsField.SubSection0, ContentType2.SLE.value)
            put(AnalyticsField.SubSection1, "player")
            put(AnalyticsField.PageType, "player")
            put(AnalyticsField.ShowTitle, sanitizeKey(playingItem.showTitle))
            put(
                AnalyticsField.VideoTitle,
                AnalyticsFormatter.showEpisodeKey(
                    showTitle = playingItem.showTitle,
                    seasonNumber = playingItem.seasonNumber?.toIntOrNull(),
                    episodeNumber = playingItem.episodeNumber?.toIntOrNull(),
                ),
            )
            playingItem.channelName?.let { put(AnalyticsField.Channel, it.lowercase()) }
            playingItem.contentId?.let { put(AnalyticsField.ContentId, it) }
            put(AnalyticsField.ProgramType, playingItem.genreList?.firstOrNull().orEmpty().lowercase())
            playingItem.uuid?.let { put(AnalyticsField.SeriesId, it) }
            put(AnalyticsField.ProgrammeUuid, playingItem.id)
            put(AnalyticsField.EpisodeAvailability, planLabel(playingItem.isPremium))
            put(
                AnalyticsField.Genre,
                AnalyticsFormatter.joinGenres(playingItem.genreList, playingItem.subGenreList),
            )
        }
        applicationFrameworkTrackers.sendAction("buttonClick", analyticsData = data)
    }

    /**
     * Records a tap on the binge tile as a "cueUpClick" action. Only this handler adds
     * `PlayOrigin` and `UnboundId`, and it has no `Timer` or `CueUpLinks` entries.
     */
    @Suppress("StringShouldBeRawString")
    private suspend fun handleTileClickedEvent(event: BingeEvent) {
        val bingeItem = event.bingeItemAssetInfo
        val playingItem = event.playingAssetInfo
        // The tile type is chosen the same way as in the countdown handler, by checking the same
        // flag.
        val tileType = when {
            featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles) -> {
                bingeItem.tileType
            }
            else -> bingeItem.contentType?.let { contentType ->
                AnalyticsFormatter.contentTypeCategory(contentType)
            }
        }

        // Here the fourth slot takes the binge item's `contentId`, where the countdown handler
        // uses `id`. A null `contentId` appears as "null".
        val tileClicked =
            "${tilePositionLabel(bingeItem.position)}:sle-binge::${bingeItem.contentId}:$tileType"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // Calls `getIdentifier()` again on every click instead of reading the cached
            // `pageName`. This page name therefore reflects the identifier at click time.
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":sle:player")
            put(AnalyticsField.LinkDetails, "sle-binge|player||sle-binge-click|click")
            put(AnalyticsField.TileClicked, tileClicked)
            put(AnalyticsField.TileClickedAttribute, "sle-binge")
            put(AnalyticsField.Rail, "sle-binge")
            put(AnalyticsField.SiteSection, "player")
            put(AnalyticsField.SubSection0, ContentType2.SLE.value)
            put(AnalyticsField.SubSection1, "player")
            put(AnalyticsField.PageType, "player")
            put(AnalyticsField.PlayOrigin, "player:sle-binge")
            put(AnalyticsField.ShowTitle, sanitizeKey(playingItem.showTitle))
            put(
                AnalyticsField.VideoTitle,
                AnalyticsFormatter.showEpisodeKey(
                    showTitle = playingItem.showTitle,
                    seasonNumber = playingItem.seasonNumber?.toIntOrNull(),
                    episodeNumber = playingItem.episodeNumber?.toIntOrNull(),
                ),
            )
            playingItem.channelName?.let { put(AnalyticsField.Channel, it.lowercase()) }
            // Put without a null check and taken from the binge item. The other handlers set
            // `ContentId` from the playing asset, and only when it is non-null.
            put(AnalyticsField.ContentId, bingeItem.contentId)
            put(AnalyticsField.ProgramType, playingItem.genreList?.firstOrNull().orEmpty().lowercase())
            playingItem.uuid?.let { put(AnalyticsField.SeriesId, it) }
            put(AnalyticsField.ProgrammeUuid, playingItem.id)
            put(AnalyticsField.EpisodeAvailability, planLabel(playingItem.isPremium))
            put(
                AnalyticsField.Genre,
                AnalyticsFormatter.joinGenres(playingItem.genreList, playingItem.subGenreList),
            )
            put(AnalyticsField.UnboundId, playingItem.unboundId)
        }
        applicationFrameworkTrackers.sendAction("cueUpClick", analyticsData = data)
    }
}
