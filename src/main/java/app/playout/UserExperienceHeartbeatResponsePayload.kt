/*
 * Holds a heartbeat reply; xpToken and invalidateCache default to null, heartbeatStopped to false.
 */
package app.playout

data class UserExperienceHeartbeatResponsePayload(
        val xpToken: String? = null,
        val invalidateCache: Boolean? = null,
        val heartbeatStopped: Boolean = false
)

typealias HeartbeatResponsePayload = UserExperienceHeartbeatResponsePayload
