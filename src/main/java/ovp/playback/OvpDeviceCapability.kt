package ovp.playback

import com.google.gson.annotations.SerializedName
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities

/**
 * Each entry describes one supported combination of transport, protection, codecs and container.
 */
data class OvpDeviceCapability(

        @SerializedName("transport")
        val transport: Transport,

        @SerializedName("protection")
        val protection: Protection,

        @SerializedName("vcodec")
        val vCodec: VideoCodec,

        @SerializedName("acodec")
        val aCodec: AudioCodec,

        @SerializedName("container")
        val container: ContainerFormat
) {

    /**
     * Maps videoCodec and audioCodec from the profile onto vCodec and aCodec.
     */
    constructor(playbackProfile: OvpDevicePlaybackCapabilities) : this(
        transport = playbackProfile.transport,
        protection = playbackProfile.protection,
        vCodec = playbackProfile.videoCodec,
        aCodec = playbackProfile.audioCodec,
        container = playbackProfile.container
    )
}
