/*
 * Serializable record holding three optional java.time.Duration values, each written through its
 * own serializer as milliseconds, minutes or seconds.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaDurationMinutesSerializer
import serialization2.JavaDurationSecondsSerializer
import java.time.Duration

/**
 * Nothing ties the three fields together, so each may be null or hold a different length.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.DurationDto")
data class DurationDto(
    @Serializable(with = JavaDurationMillisSerializer::class)
    val durationMilliseconds: Duration?,
    @Serializable(with = JavaDurationMinutesSerializer::class)
    val durationMinutes: Duration?,
    @Serializable(with = JavaDurationSecondsSerializer::class)
    val durationSeconds: Duration?
)
