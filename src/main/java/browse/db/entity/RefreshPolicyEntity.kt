/*
 * Serializable refresh policy with optional cooldown and TTL; the cooldown is a java.time
 * Duration, so it needs the custom serializer named on it.
 */
package browse.db.entity

import java.time.Duration
import kotlinx.serialization.Serializable
import serialization2.JavaDurationMillisSerializer

@Serializable
public data class RefreshPolicyEntity(
    @Serializable(with = JavaDurationMillisSerializer::class)
    public val cooldown: Duration?,
    public val ttl: TtlEntity?
)
