/*
 * Holds a nullable message and integer value; only this module can construct it.
 */
package app.asset2

data class LiveBadging internal constructor(
    val message: String?,
    val value: Int?,
)
