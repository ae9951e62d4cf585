/*
 * Lists three playback methods; each is read and written as the upper-case string given in its
 * SerialName.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.sections.dto.PlaybackMethodDto")
enum class PlaybackMethodDto {
    @SerialName("LINEAR") Linear,
    @SerialName("PREVIEW") Preview,
    @SerialName("VOD") Vod,
}
