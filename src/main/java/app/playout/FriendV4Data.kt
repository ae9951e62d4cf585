/*
 * Wraps one nullable token in a data class, giving value equality and copy.
 */
package app.playout

data class FriendV4Data(val token: String?)
