/*
 * Holds one saved playback position: the variant ID, the offset in seconds and the capture time,
 * read through a custom Instant serializer.
 */
package app.bookmarks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantStringSerializer
import java.time.Instant

/**
 * The fixed serial name stays the same if the Kotlin package changes.
 */
@Serializable
@SerialName("com.dortano.backend.bookmarkingservices.dto.BookmarkDto")
data class BookmarkDto(
    val providerVariantId: String,
    val streamPositionSeconds: Long,
    @Serializable(with = JavaInstantStringSerializer::class)
    val timestamp: Instant,
)
