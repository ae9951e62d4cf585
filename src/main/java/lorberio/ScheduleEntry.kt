package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The channel guide's answer: the channels with their schedules, the sections that group them, the
 * refresh links, the jitter to spread refreshes by, and the render hint whose CTA set applies to the
 * rail. Keys as the Moshi twin GetLorbeRioResponse reads them.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.GetLorbeRioResponse")
data class ScheduleEntry(
    val channels: List<ChannelDto>,
    val sections: List<ImageRefDto>,
    @SerialName("links") val offsets: List<LinkDto>,
    @SerialName("jitterInSeconds") val jitter: SlotDto,
    @SerialName("renderHint") val source: RenderHintCtaFilterDto?,
)
