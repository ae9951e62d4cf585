package browse.dto

import kotlinx.serialization.Serializable

/** Body of the POST browseTiles call: the ids of the requested tiles. */
@Serializable
internal data class ImageIdsRequest(
    val ids: List<String>,
)
