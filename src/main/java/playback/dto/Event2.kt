/*
 * Lists the events that a refresh policy can name; entries have no @SerialName, so they serialize
 * under their Kotlin names.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.Event")
enum class Event2 {
    ViewHistoryUpdate,

    WatchlistUpdate,

    OnParentViewLoad,

    OnView
}
