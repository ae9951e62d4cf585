/*
 * Body for the single-bookmark PUT, holding only the position in seconds, while the variant id
 * travels separately.
 */
package app.service.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.bookmarkingservices.SetSingleBookmarkRequest")
data class SetSingleBookmarkRequest(
    val streamPositionSeconds: Long,
)
