package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How a live event airs. In no file: written from its callers (SingleLiveEventDto, StatusMapperKt). */
@Serializable
enum class AiringType {
    @SerialName("LIVE") Live,
    @SerialName("NEW") New,
    @SerialName("REPEAT") Repeat,
    @SerialName("TAPED") Taped,
}
