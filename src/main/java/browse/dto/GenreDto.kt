/*
 * Serializable genre record of id, title, code and primary flag, all nullable.
 */
package browse.dto

import kotlinx.serialization.Serializable

@Serializable
data class GenreDto (
    val id:String?,
    val title:String?,
    val code:String?,
    val primary:Boolean?
)
