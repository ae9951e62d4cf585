package com.dortano.player.builder

import ads.model.SsaiMode
import app.player3.BufferConfiguration
import app.player3.SessionOptions
import app.playback.PlaybackItem
import app.playback.isMuted
import app.playback.quality.PlaybackConstraint
import subtitles.SelectionSource
import com.dortano.player.controllers.AudioController
import com.dortano.player.extensions.getProviderForType
import com.dortano.player.helper.CorePlaybackTypeHelper
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration

/**
 * Layers the per-session overrides from a playback source on top of the options produced by the
 * default builder.
 */
class CoreSessionOptionsBuilder(
    private val defaultCoreSessionOptionsBuilder: DefaultCoreSessionOptionsBuilder,
   private val corePlaybackTypeHelper: CorePlaybackTypeHelper,
) {
    /**
     * Always builds the default options first, so every field the session leaves unset keeps its
     * default value; when overrides exist, the result is a copy with the buffer configuration
     * rebuilt.
     */
    suspend operator fun invoke(
        playbackItem: PlaybackItem,
        source: PlaybackSource,
        audioController: AudioController
    ): SessionOptions {
        val options = defaultCoreSessionOptionsBuilder(playbackItem, source, audioController)
        // Without session overrides the default options are used as they are.
        val extendedOptions = source.session.options ?: return options
        // The playback type selects which buffer provider supplies fallback values and is also
        // passed to the rebuilt buffer configuration, so both halves of the buffer setting agree.
        val type = corePlaybackTypeHelper.getPlaybackType(playbackItem, source)
        // Supplies the initial and minimum buffer values used when the session gives no duration
        // of its own.
        val default = options.bufferConfiguration.getProviderForType(type)
        // Converted to whole milliseconds, so a start of 1.5 seconds becomes 1500.
        val startPos = extendedOptions.startPosition?.inWholeMilliseconds
        return options.copy(
            autoPlay = resolveOption(
                extendedOptions.autoPlayState,
                options.autoPlay
            ),
            startMuted = extendedOptions.muteState?.let {
                // The mute state is pushed to the audio controller only when the session sets one;
                // otherwise the controller is left untouched and the default flag is kept.
                audioController.setState(it)
                it.isMuted()
            } ?: options.startMuted,
            preferredSubtitleLang = extendedOptions.subtitles?.preferredLang ?: options.preferredSubtitleLang,
            startPositionInMilliseconds = startPos,
            startingBitRate = extendedOptions.startingBitrate ?: options.startingBitRate,
            requestPlayerAnimation = extendedOptions.requestPlayerAnimation
                ?: options.requestPlayerAnimation,

            subtitleAppearance = SelectionSource(
                textHeight = extendedOptions.subtitles?.textHeight
            ),
            bufferConfiguration = BufferConfiguration.BufferConfigurationBuilder().configure(
                playbackType = type,
                initial = extendedOptions.minimumBufferDurationToBeginPlayback?.inWholeMilliseconds?.toInt()
                    ?: default.initial,
                minimum = extendedOptions.minimumBufferDurationDuringPlayback?.inWholeMilliseconds?.toInt()
                    ?: default.minimum,
            ).build(),
            maxQuality = extendedOptions.maxBitrate?.wrapPositiveCount(),
            advertisingStrategyOverride = if (extendedOptions.forceDisableAds) {
                // Forcing ads off replaces whatever strategy override the defaults carried.
                SsaiMode.None
            } else {
                options.advertisingStrategyOverride
            },
            thumbnailConfiguration = extendedOptions.thumbnailConfiguration?.toCoreThumbnailConfiguration(),
        )
    }

    /**
     * The when is exhaustive over the three states, so only Unchanged defers to the default value.
     */
    private fun resolveOption(autoPlayState: Session.Options.AutoPlayState, default: Boolean): Boolean {
        return when (autoPlayState) {
            Session.Options.AutoPlayState.Play -> true
            Session.Options.AutoPlayState.Paused -> false
            Session.Options.AutoPlayState.Unchanged -> default
        }
    }

    /**
     * Only a positive count becomes a bitrate constraint: 5000 gives a constraint of 5000, while 0
     * or -1 give null.
     */
    private fun Int.wrapPositiveCount(): PlaybackConstraint? = when {
        this > 0 -> PlaybackConstraint.BitrateConstraint(this)
        else -> null
    }

    private fun Session.Options.ThumbnailConfiguration.toCoreThumbnailConfiguration(): ThumbnailConfiguration {
        val enabled = warm
        val dimensions = customDimension?.let {
            ThumbnailConfiguration.CustomThumbnailDimensions(it.minWidth, it.minHeight, it.maxWidth, it.maxHeight)
        }
        // Maps each session quality to the matching core quality; because the when is exhaustive,
        // a new session quality will not compile until it is mapped here.
        val coreQuality = when (quality) {
            Session.Options.ThumbnailConfiguration.Quality.Lowest -> ThumbnailConfiguration.Quality.Lowest
            Session.Options.ThumbnailConfiguration.Quality.Highest -> ThumbnailConfiguration.Quality.Highest
        }
        // The warm flag is passed as the enabled value, and missing custom dimensions stay null.
        return ThumbnailConfiguration(coreQuality, dimensions, enabled, customLiveThumbnailDuration = customLiveThumbnailDuration)
    }
}
