/*
 * Builds a past-bookmarks request from stored records, one request bookmark per record in the same
 * order; the persona and sync flag are left out.
 */
package bookmarks.mapper

import bookmark.model.BookmarkEntity
import app.service.provider.SetPastBookmarksRequest

/**
 * Data layer mappers (Entity/Dto → Domain)
 */
fun List<BookmarkEntity>.toSummary(): SetPastBookmarksRequest {
    return SetPastBookmarksRequest(
        bookmarks = map { entity ->
            SetPastBookmarksRequest.Bookmark(
                streamPositionSeconds = entity.streamPositionInSeconds,
                timestamp = entity.timestamp,
                providerVariantId = entity.providerVariantId,
            )
        },
    )
}
