/*
 * Either no state, or metadata whose fields default to null, except expiryTime, which defaults to
 * 0.
 */
package app.sharing

sealed class UserVeldeTroState {
    object NoUserVeldeTroState : UserVeldeTroState()
    data class UserVeldeTroMetadata(
        val reason: String? = null,
        val type: String? = null,
        val expiryTime: Long = 0,
        val slug: String? = null
    ) : UserVeldeTroState()
}
