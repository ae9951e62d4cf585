/*
 * Serializable pairing of a type string with a Duration whose encoding
 * JavaDurationMillisSerializer handles.
 */
package browse.db.entity

import java.time.Duration
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer

@Serializable
data class TtlEntity(
    @Serializable(with = JavaDurationMillisSerializer::class)
    val value: Duration,
    val type: String
)
