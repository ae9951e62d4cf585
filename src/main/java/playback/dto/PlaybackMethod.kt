/*
 * Each entry serializes as the upper-case string in its @SerialName, so decoding expects those
 * exact strings, such as VOD_CHANNEL for VodChannel.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NOTE: Represents the type of playback.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.PlaybackMethod")
enum class PlaybackMethod {
    @SerialName("LINEAR")
    Linear,

    @SerialName("VOD")
    Vod,

    @SerialName("VOD_CHANNEL")
    VodChannel,

    @SerialName("EVENT")
    Event,

    @SerialName("PLAYLIST")
    Playlist,

    @SerialName("CLIP")
    Clip,

    @SerialName("TRAILER")
    Trailer
}
