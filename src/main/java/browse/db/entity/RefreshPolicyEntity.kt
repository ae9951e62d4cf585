package browse.db.entity

import java.time.Duration

/**
 * Both the cooldown Duration and the ttl may be null.
 */
public data class RefreshPolicyEntity(
    public val cooldown: Duration?,
    public val ttl: TtlEntity?
)
