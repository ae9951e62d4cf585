package browse.dto

import kotlinx.serialization.Serializable

/**
 * The body of the POST browse tiles request: the ids of the tiles asked for.
 */
@Serializable
data class ImageIdsRequest(
    val ids: List<String>,
)
