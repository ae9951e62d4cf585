/*
 * Describes one playback combination a device supports, which Gson serializes under the annotated
 * lowercase keys.
 */
package com.sky.sps.api.play.payload

import com.sky.sps.client.SpsDevicePlaybackCapabilities

import com.google.gson.annotations.SerializedName

/**
 * As a data class it has copy(), which SpsDevice uses to clone capabilities with another video
 * codec.
 */
data class SpsDeviceCapability(
    @SerializedName("transport")
    val transport: SpsTransport,

    @SerializedName("protection")
    val protection: OvpProtectionType,

    @SerializedName("vcodec")
    val vCodec: SpsVCodec,

    @SerializedName("acodec")
    val aCodec: SpsACodec,

    @SerializedName("container")
    val container: SpsContainer
) {
    /**
     * Copies each field from a client playback profile. Being internal, only code in this module
     * can call it.
     */
    internal constructor(playbackProfile: SpsDevicePlaybackCapabilities) : this(
        transport = playbackProfile.transport,
        protection = playbackProfile.protection,
        vCodec = playbackProfile.vCodec,
        aCodec = playbackProfile.aCodec,
        container = playbackProfile.container
    )
}
