/*
 * Holds remote config details, where every field except disabled may be null.
 */
package app.playout.session

data class RemoteConfigData(
    val path: String?,
    val commitHash: String?,
    val publishDate: String?,
    val failoverReason: String?,
    val disabled: Boolean,
)
