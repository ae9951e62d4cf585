/*
 * Enumerates behaviour actions, serialised under a backend-qualified name, with each constant
 * mapped to its upper-case wire string.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.Action")
enum class ActionType {
    @SerialName("WATCHLIST")
    Watchlist,
    @SerialName("CHANNELS")
    Channels,
    @SerialName("UPSELL")
    Upsell,
    @SerialName("PLAY")
    Play,
    @SerialName("OPEN")
    Open,
    @SerialName("PDP")
    Pdp
}
