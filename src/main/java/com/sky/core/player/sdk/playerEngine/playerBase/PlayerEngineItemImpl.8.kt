package com.sky.core.player.sdk.playerEngine.playerBase

import adverts.StitchedAdvert
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.accessibility.CaptioningManager
import captions.SubtitleStyle
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.util.ObservableCap
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig
import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.util.Capabilities
import components.ComponentFactory
import engine.VideoEngine
import events.AudioTrackSelectionEvent
import events.LoadEvent
import events.PlayerEngineEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import language.LanguageMatcher
import logging.Log
import media.PlaybackMedia
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import playback.PlayerUseStrategy
import playback.StateHistory
import renderer.SubtitleRenderer
import subtitles.SubtitleAppearance

abstract class PlayerEngineItemImpl(
    private val capabilities: Capabilities,
    private val configuration: Configuration,
    private val kodein: DI,
    private val playerComponentFactoryCreator: PlayerComponentFactoryCreator,
    private var videoEngineBuilder: HelioVideoEngineBuilder,
) : AbstractPlayerEngineItem(), DataCollector<PlaybackData>, PlaybackErrorInducer {
    internal var isAdCurrentlyPlaying: Boolean = false

    internal val tag = javaClass.simpleName

    private var playerUseStrategy: PlayerUseStrategy? = null

    private var trackSelectorCap: ObservableCap? = null

    private var currentMaxBitrateCap: Int? = null
    private var currentAudioTrackBitrate: Int = 0

    private var positionResumedOnStartMs: Long = 0L

    private lateinit var playerComponentFactory: ComponentFactory

    private lateinit var playerEngineLoadParams: PlayerEngineLoadParams

    private val adHocListeners = mutableListOf<AdHocHandler<*>>()

    var player: VideoEngine? = null
        private set

    private var media: PlaybackMedia? = null

    private fun reportLoadEventForVST(event: LoadEvent) {
        if (stateHistory.hasBeenPlayingOrPausedBefore()) return

        // The data type of the load decides which initial load stage is reported.
        when (event.detail.code) {
            4 -> forEachListener {
                it.onInitialLoadManifestStarted()
            }

            1, 2, 5 -> forEachListener {
                it.onInitialLoadFirstPlaybackDataStarted()
            }
        }
    }

    private fun reportTrackChangedEvent() {
        if (isAdCurrentlyPlaying) return

        normalizeAudioChannels()

        val audioTrackMetaDataList = currentAudioTrackMetaData()
        val textTrackMetaDataList = currentTextTrackMetaData()

        val currentAudioTrack = audioTrackMetaDataList.firstOrNull { it.isPlaying }

        if (currentAudioTrack != null) {
            currentAudioTrackBitrate = currentAudioTrack.bitrate
            currentMaxBitrateCap?.let {
                updateVideoQuality(false)
            }
        }

        stuckSubtitleRemover.onTracksChanged(textTrackMetaDataList.firstOrNull { it.isSelected })

        forEachListener {
            it.onTracksChanged(
                audioTrackMetaDataList,
                textTrackMetaDataList,
            )
        }
    }

    private fun StateHistory.hasBeenPlayingOrPausedBefore(): Boolean =
        contains(PlayerState.PLAYING) || contains(PlayerState.PAUSED)

    private fun resolveForceSoftwareBackedDrmKeyDecoding(): Boolean =
        when (configuration.drmSecurityLevelMode) {
            DrmSecurityLevelMode.ForceSwBacked -> true
            DrmSecurityLevelMode.ForceHwBacked -> false
            else -> capabilities.hardware.isHardwareDrmRevoked(DrmType.Widevine)
        }

    // While an ad is playing the selection is handed to an ad-hoc handler instead of being run now.
    private fun selectAudioInternal(
        audioId: Int,
    ) {
        val selectAudioTrack: (PlayerEngineEvent?) -> Boolean = selectAudioTrack@{
            if (isAdCurrentlyPlaying) return@selectAudioTrack false

            Log.debug(tag) {
                "Selecting track $audioId from ${
                    player?.trackDelegate?.let { it.trackMaps.audioTracks.values.toList().indices }
                }"
            }
            player?.trackDelegate
                ?.let { it.trackMaps.audioTracks.values.toList().getOrNull(audioId) }
                ?.let { audioTrack ->
                    player?.selectTrack(audioTrack)
                    player?.setPreferredAudioLanguages(listOf(audioTrack.language))
                    return@selectAudioTrack true
                }
            notifyError(
                PLAYER_ENGINE_ITEM_ERROR_SOURCE,
                "Attempted to select an invalid track with id $audioId",
                false,
            )
            false
        }

        if (isAdCurrentlyPlaying) {
            adHocListeners += AdHocHandler(AudioTrackSelectionEvent::class, selectAudioTrack)
            return
        }
        selectAudioTrack(null)
    }

    private fun setPreferredSubtitle() {
        val possibleSubtitleLanguages = sessionOptions.preferredSubtitleLang
        if (possibleSubtitleLanguages != null) {
            for (language in possibleSubtitleLanguages) {
                val preferredSubtitleTrack = availableSubtitles().find {
                    LanguageMatcher.matches(it.language, language)
                }
                if (preferredSubtitleTrack != null) {
                    setSubtitleAppearance(sessionOptions.subtitleAppearance)
                    player?.selectSubtitleLanguage(preferredSubtitleTrack.language)
                    return
                }
            }
            possibleSubtitleLanguages.firstOrNull()?.let { firstFallbackSubtitleLanguage ->
                setSubtitleAppearance(sessionOptions.subtitleAppearance)
                // Subtitle is selected even if no track is available for that language.
                // So, user has the fallback if a stream has the track in future.
                player?.selectSubtitleLanguage(firstFallbackSubtitleLanguage)
                return
            }
        }
        disableSubtitles()
    }

    private fun setSubtitleStyleFromCaptioningManagerWithFallbacks(
        fallbackSubtitleAppearance: SubtitleAppearance
    ) {
        fun CaptioningManager.CaptionStyle.getCustomSubtitleStyleIfAppearanceIsNonDefault(): CaptioningManager.CaptionStyle? =
            // Use default behaviour if both colours are set by the user
            if (hasForegroundColor() && hasBackgroundColor()) {
                null
            } else {
                this
            }

        if (!captioningManager.isEnabled) {
            Log.debug(tag) { "Using given SubtitleAppearance" }
            setSubtitleStylesFromSubtitleAppearance(fallbackSubtitleAppearance)
            return
        }

        captioningManager.userStyle.getCustomSubtitleStyleIfAppearanceIsNonDefault()?.let { captionStyle ->
            Log.debug(tag) { "Allowing Helio to determine Subtitle appearance with fallbacks" }

            val styles = SubtitleStyle(
                fallbackSubtitleAppearance.foregroundColor ?: captionStyle.foregroundColor,
                fallbackSubtitleAppearance.backgroundColor ?: captionStyle.backgroundColor,
                0,
                0,
                Color.TRANSPARENT,
                fallbackSubtitleAppearance.typeface ?: captionStyle.typeface
            )

            (player?.playerView as? SubtitleRenderer)?.setTextSize(fallbackSubtitleAppearance.size)
            (player?.playerView as? SubtitleRenderer)?.setStyle(styles, null)
        }
    }

    @SuppressLint("WrongConstant")
    private fun setSubtitleStyleFromUser(subtitleAppearance: SubtitleAppearance) {
        val styles = SubtitleStyle(
            subtitleAppearance.foregroundColor ?: Color.WHITE,
            subtitleAppearance.backgroundColor ?: Color.BLACK,
            subtitleAppearance.windowColor,
            subtitleAppearance.edgeType,
            subtitleAppearance.edgeColor,
            subtitleAppearance.typeface
        )

        (player?.playerView as? SubtitleRenderer)?.setTextSize(subtitleAppearance.size)
        (player?.playerView as? SubtitleRenderer)?.setStyle(styles, subtitleAppearance.rightToLeftDirection)
    }

    private fun setSubtitleStylesFromSubtitleAppearance(subtitleAppearance: SubtitleAppearance) {
        val styles = SubtitleStyle(
            subtitleAppearance.foregroundColor ?: Color.WHITE,
            subtitleAppearance.backgroundColor ?: Color.BLACK,
            0,
            0,
            Color.TRANSPARENT,
            subtitleAppearance.typeface
        )

        (player?.playerView as? SubtitleRenderer)?.setTextSize(subtitleAppearance.size)
        (player?.playerView as? SubtitleRenderer)?.setStyle(styles, subtitleAppearance.rightToLeftDirection)
    }

    private fun setUpVideoEngineBuilder(
        playoutResponse: PlayoutResponse,
        abrStrategyConfig: AdaptiveBitrateStrategyConfig,
    ) {
        videoEngineBuilder.apply {
            val configWrapper = buildPlayerSettings(
                playoutResponse,
                abrStrategyConfig,
            )

            if (sessionOptions.enableAutomaticAudioCapping) {
                val iterativeCap = kodein.direct.instance<ObservableCap>()
                trackSelectorCap = iterativeCap
                k = iterativeCap
            }

            playerComponentFactory = playerComponentFactoryCreator.createPlayerComponentFactory(
                abrStrategyConfig,
                configWrapper,
            )

            b = playerComponentFactory
            playerComponentFactory.targetBufferOffsetForVodAssetsProvider = o

            a = configWrapper

            m = (playerUseStrategy == PlayerUseStrategy.MULTIPLE_SESSION)

            if (sessionOptions.enableAudioTrackFiltering) {
                val helioAudioTrackFilter = getHelioAudioTrackFilter()
                l = helioAudioTrackFilter
            }

            media = createMedia(playoutResponse, playerEngineLoadParams)
            i = setUpElteRoAdBreaks()

            if (sessionOptions.enableMidStreamCdnSwitching) {
                val baseUrls = playoutResponse
                    .asset?.endpoints
                    ?.let { asset ->
                        asset.filter {
                            !it.original
                        }.ifEmpty {
                            asset
                        }
                    }
                    ?.map { endpoint -> endpoint.url }
                    ?: emptyList()

                j = baseUrls
            }

            playoutResponse.protection.type
                .takeIf { it != DrmType.None }
                ?.let { drmType ->
                    e = getDrmConfiguration(drmType)
                }
            g = sessionOptions.autoPlay
            val playerPosition = resolveStartPosition()
            h = playerPosition
            positionResumedOnStartMs = playerPosition.positionMs

            setLastKnownPlayhead(playerPosition.positionMs)
        }
        bindEvents(videoEngineBuilder)
        addAdvertProvider()
    }

    private fun skipAdvert(stitchedAdvert: StitchedAdvert) {
        val currentAdToSkip = stitchedAdvert.advert.identifier
        val adBreak = stitchedAdvert.adBreak

        adBreak.ads.forEachIndexed { currentAdIndex, adData ->
            if (adData.identifier == currentAdToSkip) {
                var timeInAdBreakMs = adBreak.startTime
                timeInAdBreakMs += if (currentAdIndex == adBreak.ads.lastIndex) {
                    Log.info(tag) { "skipAdvert to the main content" }
                    forEachListener {
                        it.onPeiAdBreakEnded(adBreak)
                    }
                    adBreak.totalDuration
                } else {
                    Log.info(tag) { "skipAdvert to the next Ad" }
                    adBreak.ads
                        .take(currentAdIndex + 1)
                        .sumOf(AdData::duration)
                }

                mainThreadCoroutineScope.launch {
                    progressStatusLock.withLock {
                        notifySeekingAndAdError(
                            timeInAdBreakMs,
                            adData,
                            adBreak,
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val PLAYER_ENGINE_ITEM_ERROR_SOURCE = "IPE"
    }
}
