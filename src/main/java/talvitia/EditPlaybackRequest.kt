/*
 * Three nullable playback flags, carried as a serializable request encoded under a fixed, fully
 * qualified serial name.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.personas.dto.EditPlaybackRequest")
data class EditPlaybackRequest(
    val autoplay: Boolean?,
    val disableBingeAutoplay: Boolean?,
    val vodChannelStartTitleAtBeginning: Boolean?,
)
