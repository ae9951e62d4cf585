/*
 * Pairs a flagged boolean with an expiry time that can be null.
 */
package app.sharing

data class UserVeldeTroFlaggedStoreData(
    val flagged: Boolean,
    val expiryTime: Long?
)
