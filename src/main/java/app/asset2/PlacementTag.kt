/*
 * Tag value with a nullable primary flag; data class equality compares both fields.
 */
package app.asset2

data class PlacementTag internal constructor(
    val primary: Boolean?,
    val value: String?,
)
