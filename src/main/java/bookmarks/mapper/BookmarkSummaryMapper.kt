package bookmarks.mapper

import bookmark.model.BookmarkEntity
import provider.BookmarkSummary

/**
 * Data layer mappers (Entity/Dto → Domain)
 */
fun List<BookmarkEntity>.toSummary(): BookmarkSummary {
    // itemId takes the stream position and channelId takes the variant id, so each entry's fields
    // hold bookmark values, not catalogue ids.
    return BookmarkSummary(
        entries = map { entity ->
            BookmarkSummary.Entry(
                itemId = entity.streamPositionInSeconds,
                lastUpdatedWhen = entity.timestamp,
                channelId = entity.providerVariantId,
            )
        },
    )
}
