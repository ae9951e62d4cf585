/*
 * Serializes as the lowercase strings active and passive; any other string fails to decode.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.TtlType")
internal enum class TtlType {
    @SerialName("active")
    Active,
    @SerialName("passive")
    Passive
    ;

    companion object

}
