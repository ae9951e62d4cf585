/*
 * Holds one watch-next response for kotlinx.serialization; a malformed asset decodes to null
 * through AssetSerializer instead of failing the whole response.
 */
package watchnext2

import dto.AssetDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.backend.watchnext.dto.WatchNextResponse")
data class WatchNextResponse(
    val contentSegments: List<String>,
    val userSegment: String,
    val streamPosition: Int,
    val isBookmark: Boolean,
    @Serializable(with = AssetSerializer::class)
    val asset: AssetDto?
)
