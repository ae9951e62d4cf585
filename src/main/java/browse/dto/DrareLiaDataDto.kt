/*
 * Serializable record of a type, value and accessibility text, all nullable.
 */
package browse.dto

import kotlinx.serialization.Serializable

@Serializable
data class DrareLiaDataDto (
    val type:String?,
    val value:String?,
    val accessibilityText:String?
)
