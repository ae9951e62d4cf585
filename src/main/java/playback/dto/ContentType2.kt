/*
 * Enumerates type values a BehaviourDto can carry, mixing operations such as Toggle, Add and
 * Remove with content kinds such as Episode and Series.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.Type")
enum class ContentType2 {
    @SerialName("TOGGLE")
    Toggle,
    @SerialName("ADD")
    Add,
    @SerialName("REMOVE")
    Remove,
    @SerialName("PROGRAMME")
    Programme,
    @SerialName("EPISODE")
    Episode,
    @SerialName("SERIES")
    Series,
    @SerialName("CLIP")
    Clip,
    @SerialName("TRAILER")
    Trailer,
    @SerialName("SLE")
    Sle,
    @SerialName("PLAYLIST")
    Playlist,
    @SerialName("COLLECTION")
    Collection,
    @SerialName("HUB")
    Hub,
    @SerialName("FER")
    Fer,
    @SerialName("SUBGROUP")
    Subgroup
}
