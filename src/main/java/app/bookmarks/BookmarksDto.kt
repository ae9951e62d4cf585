/*
 * Serializable wrapper that carries a list of BookmarkDto entries under a fixed serial name.
 */
package app.bookmarks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.bookmarkingservices.dto.BookmarksDto")
data class BookmarksDto(
    val bookmarks: List<BookmarkDto>,
)
