/*
 * Passes bookmark reads and writes for one persona straight to the DAO. It also keeps a
 * per-bookmark isSynced flag. Unsynced bookmarks are found by loading all of the persona's
 * bookmarks and filtering in memory. Marking them synced reloads the bookmarks and inserts flagged
 * copies.
 */
package database

import bookmark.model.BookmarkEntity
import bookmark.model.SeriesBookmarksEntity
import com.dortano.feature.bookmark.db.dao.BookmarkDao
import kotlinx.coroutines.flow.Flow

/**
 * The bookmark store's database side, over the main database's [BookmarkDao].
 */
class BookmarkDatabaseDataSource(
    private val bookmarkDao: BookmarkDao,
) {
    suspend fun getBookmark(personaId: String, providerVariantId: String): BookmarkEntity? =
        bookmarkDao.getBookmark(personaId, providerVariantId)

    fun observeBookmarks(personaId: String, providerVariantIds: List<String>): Flow<List<BookmarkEntity>> =
        bookmarkDao.getBookmarks(personaId, providerVariantIds)

    fun observeSeasonBookmarks(personaId: String, seriesId: String, seasonId: String): Flow<List<BookmarkEntity>> =
        bookmarkDao.getSeasonBookmarks(personaId, seriesId, seasonId)

    suspend fun saveBookmarks(bookmarks: List<BookmarkEntity>) = bookmarkDao.insertBookmarks(bookmarks)

    suspend fun saveSeriesBookmarks(seriesBookmarks: List<SeriesBookmarksEntity>) =
        bookmarkDao.insertSeriesBookmarks(seriesBookmarks)

    suspend fun getUnsyncedBookmarks(personaId: String): List<BookmarkEntity> =
        bookmarkDao.getBookmarksForPersona(personaId).filter { !it.isSynced }

    suspend fun markBookmarksSynced(personaId: String, markerIds: List<String>) {
        // markerIds are matched against providerVariantId. An id with no stored bookmark is
        // skipped, and an empty list leads to an insert of nothing.
        val bookmarks = bookmarkDao.getBookmarksForPersona(personaId).filter { it.providerVariantId in markerIds }
        bookmarkDao.insertBookmarks(bookmarks.map { it.copy(isSynced = true) })
    }
}
