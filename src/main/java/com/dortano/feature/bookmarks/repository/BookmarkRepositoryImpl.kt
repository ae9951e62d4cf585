/*
 * Reads and writes per-persona playback bookmarks by combining a local database source, three
 * Store5 stores and a network provider. Reads either come straight from the database as flows or
 * go through readStore with a caller-chosen FetchMode, and stored whole-second positions become
 * Duration values. Writes go to the database first on the injected scope, then non-local ones are
 * pushed through setStore. One-shot calls reduce a Store stream to its first Result after loading
 * emissions are filtered out.
 */
package com.dortano.feature.bookmarks.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreRequest
import bookmark.model.BookmarkEntity
import bookmarks.Bookmark2
import database.BookmarkDatabaseDataSource
import datastore.FetchMode
import bookmarks.mapper.toProgressMap
import common.result.Result
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
internal class BookmarkRepositoryImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val databaseDataSource: BookmarkDatabaseDataSource,
    private val bookmarkingServiceNetworkDataSource: app.service.provider.BookmarkRepository,
    private val readStore: Store<BookmarkKey, List<BookmarkEntity>>,
    private val setStore: Store<SetBookmarkInput, Unit>,
    private val recoverFailedBookmarksSyncStore: Store<FailedBookmarkSyncInput, Unit>,
    private val clock: Clock,
) : BookmarkRepository {

    /**
     * A fresh request makes the store run its fetch for this persona and flag. first() then
     * suspends until the first emission left after filterLoading, and that emission becomes the
     * Result.
     */
    override suspend fun syncBookmarks(personaId: String, clearOnFail: Boolean): Result<Unit, Throwable> =
        recoverFailedBookmarksSyncStore
            .stream(StoreReadRequest.fresh(FailedBookmarkSyncInput(personaId, clearOnFail)))
            .filterLoading()
            .toResult()
            .first()

    override fun observeBookmarks(
        providerVariantIds: List<String>,
        currentPersonaId: String,
    ): Flow<Bookmark2> =
        databaseDataSource.observeBookmarks(currentPersonaId, providerVariantIds)
            .map { it.toProgressMap() }

    /**
     * Reads the database once. It returns null when no bookmark exists for the pair or when the
     * position is null. For example, 90 stored seconds become a Duration of 1m30s.
     */
    override suspend fun getPosition(providerVariantId: String, currentPersonaId: String): Duration? =
        databaseDataSource.getBookmark(currentPersonaId, providerVariantId)?.streamPositionInSeconds
            ?.toDuration(DurationUnit.SECONDS)

    override fun observePosition(
        providerVariantId: String,
        currentPersonaId: String,
        strategy: FetchMode,
    ): Flow<Duration?> = flow {
        // Building the stream inside flow { } defers the Store request until collection, so each
        // collector starts its own stream. Only the first entity of the returned list is used, and
        // an empty list or missing data emits null.
        emitAll(
            readStore.stream(
                strategy.toStoreRequest(BookmarkKey.Single(providerVariantId = providerVariantId, currentPersonaId)),
            )
                .filterLoading()
                .dataValueOrNull()
                .map { inventoryOrNull ->
                    inventoryOrNull?.firstOrNull()?.streamPositionInSeconds?.toDuration(DurationUnit.SECONDS)
                },
        )
    }

    override fun observeSeriesBookmarks(
        seriesId: String,
        seasonId: String,
        currentPersonaId: String,
        readStrategy: FetchMode,
    ): Flow<Bookmark2> {
        // The season key covers every bookmark for the given series and season under one persona,
        // so the map can hold several entries.
        val key = BookmarkKey.Season(
            seriesId = seriesId,
            seasonId = seasonId,
            personaId = currentPersonaId,
        )

        return readStore.stream(readStrategy.toStoreRequest(key))
            .filterLoading()
            .dataValueOrNull()
            .map { it.toProgressMap() }
    }

    /**
     * The provider's result.Result is translated branch by branch into common.result.Result,
     * keeping the value or the error.
     */
    override suspend fun importBookmarks(path: String): Result<Unit, Throwable> =
        when (val deleted = bookmarkingServiceNetworkDataSource.deleteBookmark(path).toResult()) {
            is result.Result.Success -> Result.Success(deleted.value)
            is result.Result.Failure -> Result.Failure(deleted.error)
        }

    override suspend fun savePosition(
        providerVariantId: String,
        currentPersonaId: String,
        position: Duration,
        isLocal: Boolean,
    ) {
        // The write runs on the injected scope, so savePosition returns once the job is launched.
        // Callers never see when it completes or whether it failed.
        scope.launch(dispatcherProvider.io()) {
            // inWholeSeconds truncates the position, so 90.9 seconds is stored as 90. The
            // timestamp comes from the injected clock.
            val entity = BookmarkEntity(
                providerVariantId = providerVariantId,
                streamPositionInSeconds = position.inWholeSeconds,
                timestamp = Instant.now(clock),
                personaId = currentPersonaId,
                isSynced = isLocal,
            )

            databaseDataSource.saveBookmarks(
                bookmarks = listOf(entity),
            )

            // Local saves stop after the database write and never reach setStore.
            if (isLocal) {
                return@launch
            }

            // first() keeps the launched coroutine alive until a non-loading emission arrives. The
            // resulting Result is discarded.
            setStore.stream(StoreReadRequest.fresh(SetBookmarkInput(entity))) // re-sync local with bookmarking service
                .filterLoading()
                .toResult()
                .first()
        }
    }
}
