/*
 * An optional TTL pairing a Duration with an Active or Passive kind.
 */
package app.content.model

import kotlin.time.Duration

data class PlaylistRefreshPolicy(
    val ttl: Ttl?
) {
    data class Ttl(
        val value: Duration,
        val type: TtlType
    ) {
        enum class TtlType { Active, Passive }
    }
}
