/*
 * Declares how the app drives a media player. Its calls cover play, pause, stop and seek; loading
 * content directly or through a prefetch id; the playout rectangle and subtitle offset; bitrate
 * and adaptive bitrate settings; track selection; mute; and the lifecycle of non-linear ads.
 */
package com.fenrario.dortano.player

import com.fenrario.dortano.player.data.AssetMetadata
import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.player.data.PlayoutRect
import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyFeatureFlags
import java.util.EnumSet

interface PlayerController {

    fun play()

    fun pause()

    fun stop()

    fun seekTo(positionInMilliseconds: Long)

    val isActive: Boolean

    fun load(loadData: CTVNativeLoadData)

    /**
     * The same prefetchId is later given to load(prefetchId) or cancelPrefetch to refer to this
     * prefetched content.
     */
    fun prefetch(prefetchId: Any, loadData: CTVNativeLoadData)

    fun load(prefetchId: Any)

    val fullScreenPlayoutRect: PlayoutRect

    val playbackType: String

    val playbackMetadata: AssetMetadata?

    fun setPlayoutRect(playoutRect: PlayoutRect)

    fun setSubtitleOffset(verticalPositionOffsetInPixels: Int)

    fun onPlayerCapabilitiesRequested(): String

    fun setJsonCapabilitiesList(jsonString: String?)

    /**
     * Accepts null as well as a value in bits per second.
     */
    fun setStartingBitrate(startingBitrateBps: Long?)

    fun setMaximumBitrate(maxBitrateBps: Long?)



    fun setAdaptiveBitrateStrategyFeatureFlags(flags: EnumSet<AdaptiveBitrateStrategyFeatureFlags>)

    fun setAdaptiveBitrateStrategy(adaptiveBitrateStrategy: AdaptiveBitrateStrategy)

    /**
     * A track is picked by the index of its group plus its position within that group.
     */
    fun setAudioTrack(groupIndex: Int, track: Int)

    fun setTextTrack(groupIndex: Int, track: Int)

    fun disableSubtitles()

    fun setMute(isMuted: Boolean)

    fun consumeNonLinearAd(nonLinearAd: NonLinearAdData?)

    fun shownNonLinearAd(nonLinearAd: NonLinearAdData?)

    fun endedNonLinearAd(nonLinearAd: NonLinearAdData?)

    fun cancelPrefetch(prefetchId: Any)

}
