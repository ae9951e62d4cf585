/*
 * Models the two kinds of channel payload as one sealed type, so kotlinx.serialization can decode
 * either from the same field by reading the class discriminator. It then picks the subclass whose
 * serial name matches, and callers branch on the subclass.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelDto")
sealed interface ChannelDto {
    /**
     * Chosen when the discriminator equals this serial name. Only this subclass carries epgNumber
     * and contentSegments. The list fields with defaults may be absent from input and decode as
     * empty.
     */
    @Serializable
    @SerialName("BFF_REFDATA/linear_channel")
    data class Linear(
        val id: String,
        val name: String?,
        val logo: ImageDto?,
        val logoStyle: String,
        val rank: Int?,
        val sectionNavigation: String?,
        val scheduleItems: List<LinearChannelScheduleItemDto>,
        val serviceKey: String,
        val overlay: CtaMapDto?,
        val badging: BadgeDto?,
        val advisory: List<Advisory2> = emptyList(),
        val privacyRestrictions: List<String> = emptyList(),
        val classification: List<String> = emptyList(),
        val epgNumber: Int?,
        val contentSegments: List<String> = emptyList()
    ) : ChannelDto

    /**
     * Same fields as Linear minus epgNumber and contentSegments, but its schedule items use the
     * VOD item type.
     */
    @Serializable
    @SerialName("BFF_REFDATA/vod_playlist_channel")
    data class Vod(
        val id: String,
        val name: String?,
        val logo: ImageDto?,
        val logoStyle: String,
        val rank: Int?,
        val sectionNavigation: String?,
        val scheduleItems: List<VodChannelScheduleItemDto>,
        val serviceKey: String,
        val advisory: List<Advisory2> = emptyList(),
        val privacyRestrictions: List<String> = emptyList(),
        val classification: List<String> = emptyList(),
        val overlay: CtaMapDto?,
        val badging: BadgeDto?
    ) : ChannelDto
}
