/*
 * Converts bookmark records between the network form and the stored form, and folds stored records
 * into a lookup from provider variant id to watched position. toEntity stamps each record with the
 * persona from the key and a sync flag. toDetailEntity links a record to a season's series and
 * season ids but drops its position. The list versions map record by record and keep the order.
 */
package bookmarks.mapper

import com.dortano.feature.bookmarks.repository.BookmarkKey
import app.bookmarks.BookmarkDto
import bookmark.model.BookmarkEntity
import bookmark.model.SeriesBookmarksEntity
import bookmarks.Bookmark2
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A null or empty list gives an empty map. Seconds become a kotlin Duration, and if two records
 * share a provider variant id, toMap keeps the position of the later one.
 */
fun List<BookmarkEntity>?.toProgressMap(): Bookmark2 {
    val entrySequence = this
        ?.asSequence()
        ?.map {
            val variable = it.providerVariantId
            val duration =
                it.streamPositionInSeconds.toDuration(DurationUnit.SECONDS)
            Pair(variable, duration)
        }

    return Bookmark2(map = entrySequence?.toMap() ?: emptyMap())
}

fun BookmarkDto.toEntity(input: BookmarkKey, isSynced: Boolean): BookmarkEntity {
    return BookmarkEntity(
        providerVariantId = this.providerVariantId,
        streamPositionInSeconds = this.streamPositionSeconds,
        timestamp = this.timestamp,
        personaId = input.personaId,
        isSynced = isSynced,
    )
}

/**
 * isSynced defaults to true, so pass false to mark the records as not yet synced.
 */
fun List<BookmarkDto>.toEntities(input: BookmarkKey, isSynced: Boolean = true): List<BookmarkEntity> {
    return map { it.toEntity(input, isSynced) }
}

fun BookmarkDto.toDetailEntity(
    input: BookmarkKey.Season,
): SeriesBookmarksEntity {
    return SeriesBookmarksEntity(
        providerVariantId = this.providerVariantId,
        personaId = input.personaId,
        seriesId = input.seriesId,
        seasonId = input.seasonId,
    )
}

fun List<BookmarkDto>.toDetailEntities(
    input: BookmarkKey.Season,
): List<SeriesBookmarksEntity> {
    return map { it.toDetailEntity(input) }
}
