/*
 * Holds three optional java.time.Duration values for kotlinx.serialization. Each value has its own
 * snake_case key and its own serializer class, so the same type can be read from or written to
 * three differently encoded fields.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaDurationMinutesSerializer
import serialization2.JavaDurationSecondsSerializer

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.DurationEntity")
@Instrumented
data class DurationEntity(
    @Serializable(with = JavaDurationMillisSerializer::class)
    @SerialName("duration_milliseconds")
    val durationMilliseconds: Duration?,

    @Serializable(with = JavaDurationMinutesSerializer::class)
    @SerialName("duration_minutes")
    val durationMinutes: Duration?,

    @Serializable(with = JavaDurationSecondsSerializer::class)
    @SerialName("duration_seconds")
    val durationSeconds: Duration?,
)
