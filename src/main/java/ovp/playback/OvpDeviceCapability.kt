/*
 * One device playback profile, made of transport, protection, video codec, audio codec and
 * container, serialized under short keys such as vcodec and acodec. Audio codec and container go
 * out as enum constant names.
 */
package ovp.playback

import com.google.gson.annotations.SerializedName
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities

data class OvpDeviceCapability(

        @SerializedName("transport")
        val transport: AssetAudio,

        @SerializedName("protection")
        val protection: AssetSubtitles,

        @SerializedName("vcodec")
        val vCodec: AssetPlaybackInfo,

        @SerializedName("acodec")
        val aCodec: AudioCodec,

        @SerializedName("container")
        val container: ContainerFormat
) {

    /**
     * Copies each profile field one-to-one, with no conversion or check.
     */
    constructor(playbackProfile: OvpDevicePlaybackCapabilities) : this(
        transport = playbackProfile.transport,
        protection = playbackProfile.protection,
        vCodec = playbackProfile.videoCodec,
        aCodec = playbackProfile.audioCodec,
        container = playbackProfile.container
    )
}
