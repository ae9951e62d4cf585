package browse.dto

import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationSecondsSerializer

/**
 * A browse item's refresh policy as the browse API sends it (the kotlinx form of
 * com.dortano.backend.browse.dto.RefreshPolicyDto, under the name the browse DTOs and mappers use):
 * the refresh events, the time to live and the cooldown, both in seconds.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RefreshPolicyDto")
data class PlaybackSourceRecord(
    val event: List<String>?,
    val ttl: TtlDto?,
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val cooldown: Duration?,
) {
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.RefreshPolicyDto.TtlDto")
    data class TtlDto(
        @Serializable(with = JavaDurationSecondsSerializer::class)
        val value: Duration,
        val type: String,
    )
}
