/*
 * Narrows a player-wide Capabilities to one session item and its options, and is itself a
 * Capabilities, so callers can use it in place of the player's. Most methods pass straight through
 * to the player, while codec, UHD, Dolby Vision UHD, effective resolution and audio outputs also
 * weigh the session's max video format, color spaces and the item's playback type. Every check
 * reads the options afresh on each call, so a swap via setSessionOptions needs nothing recomputed.
 */
package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.VelletixType
import com.sky.core.player.sdk.common.HdrFormat
import com.sky.core.player.sdk.common.VideoCodec
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.HardwareCapabilities
import app.player3.SessionItemBase
import app.player3.SessionOptions
import app.playout.VideoColorSpace
import app.playout.VideoFormat2

@Instrumented
internal open class SessionCapabilities(
    private var sessionOptions: SessionOptions,
    private val sessionItem: SessionItemBase,
    private val playerCapabilities: Capabilities,
) : Capabilities {

    // The session options can force H264 over the codec chosen by the player capabilities
    override fun getVideoCodec(): VideoCodec {
        return if (sessionOptions.forceSelectH264) {
            VideoCodec.VIDEO_H264
        } else {
            playerCapabilities.getVideoCodec()
        }
    }

    override fun getAudioFormats(): List<VelletixType> {
        return playerCapabilities.getAudioFormats()
    }

    override fun supportsAudioPassthrough(): Boolean {
        return playerCapabilities.supportsAudioPassthrough()
    }

    override fun supportsDolbyVisionUhd(): Boolean {
        // True only when the session caps video at UHD, lists DolbyVision81, DolbyVision or HDR10,
        // and the player supports Dolby Vision UHD.
        return isUhd() && hasHdrFormat() && playerCapabilities.supportsDolbyVisionUhd()
    }

    /**
     * Example: a VOD item capped at UHD on a UHD-capable player gets UHD, the same options on a
     * SingleLiveEvent item get HD, and an HD cap stays HD.
     */
    override fun getEffectiveResolution(): VideoFormat2? {
        // Both checks behind hasAnyUhdCapability require isUhd(), so UHD comes back only when the
        // session already caps at UHD.
        if (isSeekablePlaybackType() && hasAnyUhdCapability()) {
            return VideoFormat2.UHD
        }
        if (isUhd()) {
            return VideoFormat2.HD
        }
        return sessionOptions.maxVideoFormat
    }

    override fun supportsUhd(): Boolean {
        return isUhd() && playerCapabilities.supportsUhd()
    }

    override fun supportsHdr(): Boolean {
        return playerCapabilities.supportsHdr()
    }

    override fun supportsSurroundAudio(): Boolean {
        return playerCapabilities.supportsSurroundAudio()
    }

    override fun supportsDolbyAtmos(): Boolean {
        return playerCapabilities.supportsDolbyAtmos()
    }

    override fun supportsSecureDecoding(): Boolean {
        return playerCapabilities.supportsSecureDecoding()
    }

    override fun getSupportedAudioOutputs(): List<HdrFormat> {
        // Keeps only the entries that the session's color spaces map to, so the result is never
        // larger than the player's list.
        val sessionRanges = sessionOptions.supportedColorSpaces.mapDynamicRanges()
        // The filter keeps the player's order.
        return playerCapabilities.getSupportedAudioOutputs().filter { it in sessionRanges }
    }

    override fun getHardwareCapabilities(): HardwareCapabilities {
        return playerCapabilities.getHardwareCapabilities()
    }

    override fun supportsTunneling(): Boolean {
        return playerCapabilities.supportsTunneling()
    }

    override fun supportsOfflinePlayback(): Boolean {
        return playerCapabilities.supportsOfflinePlayback()
    }

    internal fun hasDolbyVision81(): Boolean {
        return sessionOptions.supportedColorSpaces.contains(VideoColorSpace.DolbyVision81)
    }

    /**
     * Replaces the options read by every later call, while sessionItem and playerCapabilities stay
     * fixed.
     */
    internal fun setSessionOptions(newSessionOptions: SessionOptions) {
        this.sessionOptions = newSessionOptions
    }

    private fun isUhd(): Boolean {
        return sessionOptions.maxVideoFormat == VideoFormat2.UHD
    }

    private fun hasHdrFormat(): Boolean {
        // A null list of color spaces yields null here and so counts as having no HDR format.
        return sessionOptions.supportedColorSpaces?.firstOrNull {
            it == VideoColorSpace.DolbyVision81 ||
                it == VideoColorSpace.DolbyVision ||
                it == VideoColorSpace.HDR10
        } != null
    }

    private fun isSeekablePlaybackType(): Boolean {
        // This when is returned, so it must be exhaustive, and a new playback type has to be
        // placed in a branch before this compiles.
        return when (sessionItem.playbackType) {
            PlaybackType.VOD, PlaybackType.Clip, PlaybackType.VerticalClip,
            PlaybackType.Download, PlaybackType.Linear, PlaybackType.Preview -> true

            // These types never get UHD from getEffectiveResolution, and a UHD cap drops to HD.
            PlaybackType.FullEventReplay, PlaybackType.SingleLiveEvent -> false
        }
    }

    private fun hasAnyUhdCapability(): Boolean {
        return supportsUhd() || supportsDolbyVisionUhd()
    }
}
