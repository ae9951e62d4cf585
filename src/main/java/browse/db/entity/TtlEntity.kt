package browse.db.entity

import java.time.Duration

/**
 * The value is a java.time.Duration; type is a free string, not an enum.
 */
data class TtlEntity(
    val value: Duration,
    val type: String
)
