/*
 * Room access to the bookmarks table, always scoped by persona id. Rows can be read as a one-shot
 * list, looked up singly by content URN, or observed by URN list or by series and season. The
 * observed queries return Flows that Room re-emits when the table changes. getBookmarks wraps the
 * protected URN query so that an empty id list never reaches SQL, and there are inserts for
 * bookmark and series-bookmark rows and a delete by URN.
 */
package com.dortano.feature.bookmark.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import bookmark.model.BookmarkEntity
import bookmark.model.SeriesBookmarksEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

@Dao
abstract class BookmarkDao {

    @Query(
        """
        SELECT * FROM bookmarks
        WHERE personaId = :personaId
        """,
    )
    abstract suspend fun getBookmarksForPersona(personaId: String): List<BookmarkEntity>

    @Query(
        """
        SELECT * FROM bookmarks
        WHERE personaId = :personaId
        AND contentUrn IN (:providerVariantIds)
        """,
    )
    /**
     * Kept protected so callers go through getBookmarks, which handles the empty-list case.
     */
    protected abstract fun observeBookmarksByVariantIds(personaId: String, providerVariantIds: List<String>): Flow<List<BookmarkEntity>>

    fun getBookmarks(personaId: String, providerVariantIds: List<String>): Flow<List<BookmarkEntity>> {
        // With no ids, a single empty list is emitted and the flow completes without touching the
        // database.
        return if (providerVariantIds.isNotEmpty()) {
            combine(
                observeBookmarksByVariantIds(personaId, providerVariantIds),
            ) {
                // combine over one flow hands over a one-element array, so flattening just yields
                // that query result unchanged.
                it.toList().flatten()
            }
        } else {
            flowOf(emptyList())
        }
    }

    @Query(
        """
        SELECT * FROM bookmarks
        WHERE seriesId = :seriesId
        AND seasonId = :seasonId
        AND personaId = :personaId
    """,
    )
    abstract fun getSeasonBookmarks(personaId: String, seriesId: String, seasonId: String): Flow<List<BookmarkEntity>>

    /**
     * Returns null when the persona has no bookmark for that URN.
     */
    @Query("SELECT * FROM bookmarks WHERE contentUrn = :providerVariantId AND personaId = :personaId")
    abstract suspend fun getBookmark(personaId: String, providerVariantId: String): BookmarkEntity?

    @Transaction
    @Insert
    abstract suspend fun insertBookmarks(bookmarkEntity: List<BookmarkEntity>)

    /**
     * Uses Room's default abort strategy, so a row clashing with an existing key fails the whole
     * call with an exception.
     */
    @Insert
    abstract suspend fun insertSeriesBookmarks(seriesBookmarksEntity: List<SeriesBookmarksEntity>)

    /**
     * Only rows that match both the persona and one of the listed URNs are removed.
     */
    @Query("DELETE FROM bookmarks WHERE contentUrn IN (:providerVariantId) AND (SELECT COUNT(*) FROM bookmarks) != 0 AND personaId = :personaId")
    abstract suspend fun deleteBookmarks(personaId: String, providerVariantId: List<String>)
}
