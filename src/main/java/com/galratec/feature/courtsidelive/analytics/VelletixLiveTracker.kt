/*
 * Converts each player event into one analytics action. It resolves the event's provider variant
 * id to a playback experience, then builds context data from the global values plus fixed page
 * fields and event-specific fields, and sends it through the action sender. Three `when`
 * expressions over the event map each of the six subtypes to a link-details string, a player-event
 * value and an action name. If the playback experience lookup does not yield a success, no action
 * is sent.
 */
package com.galratec.feature.courtsidelive.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import common.result.Result
import kotlinx.coroutines.flow.first
import app.asset2.PlaybackAssetExperience
import app.asset3.AssetLoader
import playback4.AssetIdType

/**
 * Turns each velletix player event into one analytics action whose context data is tagged as the
 * "sfv" player-event page with the "velletix" video experience.
 */
internal class VelletixLiveTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val getPlaybackExperienceUseCase: AssetLoader
) : TypedEventHandler<PlayerEvent> {
    /**
     * Suspends because it waits for the first emission of the asset loader's flow before building
     * any data.
     */
    override suspend fun handle(event: PlayerEvent) {

        // Each of the six subtypes exposes providerVariantId on its own, so it is read per case; a
        // new subtype must be added here and in every later `when` before this compiles.
        val providerVariantId = when (event) {
            is PlayerEvent.NextClip -> event.providerVariantId
            is PlayerEvent.Pause -> event.providerVariantId
            is PlayerEvent.PrevClip -> event.providerVariantId
            is PlayerEvent.Autoplay -> event.providerVariantId
            is PlayerEvent.Exit -> event.providerVariantId
            is PlayerEvent.SelectCamera -> event.providerVariantId
        }
        // Only the first emission is used; `first()` suspends until one arrives and throws if the
        // flow completes without emitting.
        val playbackExperienceResult = getPlaybackExperienceUseCase(providerVariantId, AssetIdType.ProviderVariant).first()
        // Any non-success result ends handling silently, so nothing is tracked for that event.
        val playbackExperience = (playbackExperienceResult as? Result.Success<PlaybackAssetExperience, Throwable>)?.value ?: return
        // A missing metadata or title falls back to an empty string, and the same value fills both
        // the show and video titles.
        val showTitle = playbackExperience.assetMetadata?.title?.sanitizeKey() ?: ""

        val contextData = buildContextData {
            // Global values from the provider are added first, followed by the fixed page fields
            // below.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name is the identifier followed by ":sfv:player-event", e.g. an identifier
            // "app" gives "app:sfv:player-event".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:sfv:player-event")
            put(AnalyticsField.SiteSection, "sfv")
            put(AnalyticsField.SubSection0, "sfv")
            put(AnalyticsField.SubSection1, "player-event")
            put(AnalyticsField.PageType, "player")
            put(AnalyticsField.ShowTitle, showTitle)
            put(AnalyticsField.VideoTitle, showTitle)
            put(AnalyticsField.VideoExperience, "velletix")
            // Only NextClip varies: a tap ends in "|tap", otherwise "|auto"; Autoplay always ends
            // in "|auto" and all others in "|tap".
            put(AnalyticsField.LinkDetails, when (event) {
                is PlayerEvent.NextClip -> if (event.isTap) {
                    "vv|player||vv-next-clip|tap"
                } else {
                    "vv|player||vv-next-clip|auto"
                }
                is PlayerEvent.Pause -> "vv|player||vv-pause|tap"
                is PlayerEvent.PrevClip -> "vv|player||vv-previous-clip|tap"
                is PlayerEvent.Autoplay -> "vv|player||vv-playlist-autoplay|auto"
                is PlayerEvent.Exit -> "vv|player||vv-exit|tap"
                is PlayerEvent.SelectCamera -> "vv|player||vv-select-camera|tap"
            })
            // This is the same per-event token that sits inside the link details string above.
            put(
                AnalyticsField.PlayerEvent,
                when (event) {
                    is PlayerEvent.NextClip -> "vv-next-clip"
                    is PlayerEvent.Pause -> "vv-pause"
                    is PlayerEvent.PrevClip -> "vv-previous-clip"
                    is PlayerEvent.Autoplay -> "vv-playlist-autoplay"
                    is PlayerEvent.Exit -> "vv-exit"
                    is PlayerEvent.SelectCamera -> "vv-select-camera"
                }
            )
        }

        // The action name is the camel-case form of the event token, e.g. Pause sends "vvPause".
        applicationFrameworkTrackers.sendAction(
            action = when (event) {
                is PlayerEvent.NextClip -> "vvNextClip"
                is PlayerEvent.Pause -> "vvPause"
                is PlayerEvent.PrevClip -> "vvPrevClip"
                is PlayerEvent.Autoplay -> "vvPlaylistAutoplay"
                is PlayerEvent.Exit -> "vvExit"
                is PlayerEvent.SelectCamera -> "vvSelectCamera"
            },
            data = contextData
        )
    }
}
