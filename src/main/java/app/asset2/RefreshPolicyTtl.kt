/*
 * Time-to-live used by RefreshPolicy: an optional mode and an optional integer value.
 */
package app.asset2

data class RefreshPolicyTtl(
    val type: ActivityMode?,
    val value: Int?
)
