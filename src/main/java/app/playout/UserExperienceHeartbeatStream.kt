/*
 * Pairs a required metadata token with an optional Long stream position.
 */
package app.playout

data class UserExperienceHeartbeatStream(
    val metadataToken: String,
    val streamPosition: Long?
)
