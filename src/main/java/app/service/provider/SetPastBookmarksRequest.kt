/*
 * Request body for the past-bookmarks POST: a list of entries, each with a stream position, a
 * variant id and an Instant. kotlinx serialization encodes it, writing the Instant as a string
 * through JavaInstantStringSerializer.
 */
package app.service.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer
import java.time.Instant

@Serializable
@SerialName("com.dortano.backend.bookmarkingservices.SetPastBookmarksRequest")
data class SetPastBookmarksRequest(
    val bookmarks: List<Bookmark>,
) {
    @Serializable
    @SerialName("com.dortano.backend.bookmarkingservices.SetPastBookmarksRequest.Bookmark")
    data class Bookmark(
        val streamPositionSeconds: Long,
        @Serializable(with = JavaInstantStringSerializer::class)
        val timestamp: Instant,
        val providerVariantId: String,
    )
}
