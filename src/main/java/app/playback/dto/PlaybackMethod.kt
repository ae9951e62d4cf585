/*
 * Lists the playback methods as a serializable enum.
 */
package app.playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.common.PlaybackMethod")
enum class PlaybackMethod {
    @SerialName("LINEAR") Linear,
    @SerialName("VOD") Vod,
    @SerialName("VOD_CHANNEL") VodChannel,
    @SerialName("EVENT") Event,
    @SerialName("PLAYLIST") Playlist,
    @SerialName("CLIP") Clip,
    @SerialName("TRAILER") Trailer,
}
