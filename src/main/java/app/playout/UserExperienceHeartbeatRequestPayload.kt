package app.playout

/**
 * Only xpToken and streams may be null; default and experienceType are always required.
 */
data class UserExperienceHeartbeatRequestPayload(
    val default: String,
    val xpToken: String?,
    val experienceType: String,
    val streams: List<UserExperienceHeartbeatStream>?,
)

/** The heartbeat body under the name the OVP service uses. */
typealias HeartbeatRequestPayload = UserExperienceHeartbeatRequestPayload
