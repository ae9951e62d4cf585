/*
 * Holds one advisory for kotlinx.serialization; every field accepts null.
 */
package browse.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdvisoryDto (
    val id: String?,
    val terms: List<Terms>?,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?,
){
    /**
     * The nested class needs its own annotation so the terms list can be encoded and decoded.
     */
    @Serializable
    data class Terms(
        val abbreviation: String?,
        val description: String?,
    )
}
