/*
 * Refresh settings: an optional cooldown, an optional list of update triggers and an optional
 * time-to-live.
 */
package app.asset2

data class RefreshPolicy(
    val cooldown: Int?,
    val event: List<UpdateTrigger>?,
    val ttl: RefreshPolicyTtl?
)
