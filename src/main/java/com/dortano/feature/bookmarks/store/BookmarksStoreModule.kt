/*
 * Builds three Store5 stores over one bookmark database: a read store, a recovery store and a set
 * store. The read store fetches by key from the bookmarking service, writes the results into the
 * database, and serves reads from the database. The set store sends one bookmark. On success it
 * marks that row synced. When offline or on failure it saves the bookmark with isSynced = false
 * and schedules the unsynced-bookmarks worker. The recovery store reads those unsynced rows for a
 * persona and sends them in one batch. Every store calls disableCache(), so reads go through the
 * source of truth or the fetcher rather than an in-memory copy.
 */
package com.dortano.feature.bookmarks.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import com.dortano.feature.bookmarks.repository.BookmarkKey
import com.dortano.feature.bookmarks.repository.FailedBookmarkSyncInput
import com.dortano.feature.bookmarks.repository.SetBookmarkInput
import com.dortano.feature.bookmarks.worker.UnsyncedBookmarksWorkerScheduler
import database.BookmarkDatabaseDataSource
import logtags.LogTags
import bookmark.model.BookmarkEntity
import app.auth.errors.NoNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.Log2
import bookmarks.mapper.toDetailEntities
import bookmarks.mapper.toEntities
import bookmarks.mapper.toSummary
import app.optional.valueOrNull
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.Result
import app.service.provider.BookmarkRepository as BookmarkingServiceNetworkDataSource
import app.apiresult.map
import app.apiresult.transform
import app.bookmarks.BookmarkDto
import java.util.Optional

/**
 * Keeps no state of its own: each provide method receives all its dependencies, so stores built
 * from one instance share only what the caller passes in.
 */
@Instrumented
internal class BookmarksStoreModule {
    /**
     * The key type picks the network call. The result feeds the database writer below, and callers
     * observe what getBookmarks reads back.
     */
    fun provideReadBookmarksStore(
        scope: CoroutineScope,
        bookmarkingServiceNetworkDataSource: BookmarkingServiceNetworkDataSource,
        databaseDataSource: BookmarkDatabaseDataSource,
        isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    ): Store<BookmarkKey, List<BookmarkEntity>> {
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { input: BookmarkKey ->
                    val result = when (input) {
                        is BookmarkKey.Single -> {
                            // An empty Optional from a successful call becomes a failure carrying
                            // BookmarkNotFoundException. A present DTO is wrapped so both key
                            // types yield a list, e.g. one DTO becomes listOf(dto).
                            bookmarkingServiceNetworkDataSource.getBookmark(input.providerVariantId).transform<Optional<BookmarkDto>, Throwable, BookmarkDto, Throwable> { result ->
                                if (result is Result.Success) {
                                    val bookmark = result.value.valueOrNull()
                                    if (bookmark != null) {
                                        Result.apiSuccess(bookmark)
                                    } else {
                                        Result.unknownFailure(BookmarkNotFoundException("Bookmarks does not exist for this asset"))
                                    }
                                } else {
                                    // Failures pass through unchanged; only the success payload is
                                    // reshaped.
                                    result as Result.Failure<Throwable>
                                }
                            }.map { b -> listOf(b) }
                        }
                        is BookmarkKey.Season -> {
                            // Only the bookmarks list of the season response is kept for the
                            // store.
                            bookmarkingServiceNetworkDataSource.getSeasonBookmarks(
                                seriesId = input.seriesId,
                                seasonId = input.seasonId,
                            ).map { c -> c.bookmarks }
                        }
                    }

                    // This block only logs. The result is handed on unchanged either way.
                    when (result) {
                        is Result.Failure -> {
                            val error = result.toThrowable()

                            // A missing bookmark for a single key is an expected outcome, so it is
                            // never logged.
                            if (error is BookmarkNotFoundException) {
                                // Do nothing
                            } else {
                                // Errors are logged only when the device reports a connection;
                                // failures while offline pass through unlogged.
                                if (isNetworkConnectedUseCase().first()) {
                                    Log2.error(LogTags(), error) { "Failed to fetch bookmark" }
                                }
                            }
                        }
                        is Result.Success -> Unit
                    }

                    // The not-found class is passed as an expected error, matching the logging
                    // skip above.
                    result.toStoreResponse(expectedErrors = listOf(BookmarkNotFoundException::class))
                },
                sourceOfTruth = SourceOfTruth.of(
                    reader = { input -> getBookmarks(databaseDataSource, input) },
                    writer = { input, fetchedBookmarks ->
                        writeBookmarksToStorage(databaseDataSource, input.personaId, fetchedBookmarks.toEntities(input))

                        if (input is BookmarkKey.Season) {
                            // Season keys also store detail entities derived from the same fetched
                            // list; single keys skip this step.
                            databaseDataSource.saveSeriesBookmarks(
                                fetchedBookmarks.toDetailEntities(input),
                            )
                        }
                    },
                ),
            )
            .scope(scope)
            .disableCache()
            .build()
    }

    /**
     * Pushes bookmarks left unsynced (for example by handleSetBookmarkFailure) for one persona;
     * the store's value is Unit, so only success or error matters to callers.
     */
    fun provideRecoverFailedBookmarksSyncStore(
        scope: CoroutineScope,
        bookmarkingServiceNetworkDataSource: BookmarkingServiceNetworkDataSource,
        databaseDataSource: BookmarkDatabaseDataSource,
    ): Store<FailedBookmarkSyncInput, Unit> {
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { failedBookmarkSyncInput: FailedBookmarkSyncInput ->
                    val unsyncedBookmarks = databaseDataSource.getUnsyncedBookmarks(failedBookmarkSyncInput.personaId)

                    // With nothing to send, it reports success without any network call.
                    if (unsyncedBookmarks.isEmpty()) {
                        FetcherResult.Data(Unit)
                    } else {
                        val bookmarkSummary = unsyncedBookmarks.toSummary()

                        // All unsynced rows go out in one request as a summary, so they succeed or
                        // fail together.
                        val result = bookmarkingServiceNetworkDataSource.setPastBookmarks(bookmarkSummary)

                        if (result is Result.Success) {
                            // Marks exactly the ids that were sent, read before the request, as
                            // synced.
                            databaseDataSource.markBookmarksSynced(
                                personaId = failedBookmarkSyncInput.personaId,
                                markerIds = unsyncedBookmarks.map { it.providerVariantId },
                            )
                        }

                        // With clearOnFail, failed bookmarks get the same markBookmarksSynced call
                        // as a success, and the error is logged. Without it, their rows are left
                        // unsynced for a later run.
                        if (result is Result.Failure && failedBookmarkSyncInput.clearOnFail) {
                            val error = result.toThrowable()
                            databaseDataSource.markBookmarksSynced(
                                personaId = failedBookmarkSyncInput.personaId,
                                markerIds = unsyncedBookmarks.map { it.providerVariantId },
                            )
                            Log2.error(LogTags(), error) { "Failed to set past bookmarks" }
                        }

                        // A failure is still returned to the caller even when the rows were just
                        // marked synced.
                        result.toStoreResponse()
                    }
                },
            )
            .scope(scope)
            .disableCache()
            .build()
    }

    /**
     * Writes one bookmark position. Offline or failed attempts are stored locally as unsynced so
     * the recovery store can resend them later.
     */
    fun provideSetBookmarkStore(
        scope: CoroutineScope,
        bookmarkingServiceNetworkDataSource: BookmarkingServiceNetworkDataSource,
        databaseDataSource: BookmarkDatabaseDataSource,
        unsyncedBookmarksDispatcherWorkerScheduler: UnsyncedBookmarksWorkerScheduler,
        isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    ): Store<SetBookmarkInput, Unit> {
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { setBookmarkInput: SetBookmarkInput ->

                    val bookmark = setBookmarkInput.bookmark

                    // Connectivity is checked before any network call. Offline, the bookmark is
                    // kept and the store reports NoNetworkException without trying the service.
                    if (!isNetworkConnectedUseCase().first()) {
                        handleSetBookmarkFailure(
                            databaseDataSource = databaseDataSource,
                            bookmark = bookmark,
                            unsyncedBookmarksDispatcherWorkerScheduler = unsyncedBookmarksDispatcherWorkerScheduler,
                        )
                        FetcherResult.Error.Exception(NoNetworkException())
                    } else {
                        val result = bookmarkingServiceNetworkDataSource.setBookmark(
                            providerVariantId = bookmark.providerVariantId,
                            streamPositionInSeconds = bookmark.streamPositionInSeconds,
                        )

                        // Only a successful call flips this single row to synced.
                        if (result is Result.Success) {
                            databaseDataSource.markBookmarksSynced(
                                personaId = bookmark.personaId,
                                markerIds = listOf(bookmark.providerVariantId),
                            )
                        }

                        when (result) {
                            is Result.Failure -> {
                                val error = result.toThrowable()
                                handleSetBookmarkFailure(
                                    databaseDataSource = databaseDataSource,
                                    bookmark = bookmark,
                                    unsyncedBookmarksDispatcherWorkerScheduler = unsyncedBookmarksDispatcherWorkerScheduler,
                                )
                                Log2.warn(LogTags(), error) { "Failed to set bookmark" }
                                // The caller still sees the error even though the bookmark is now
                                // saved locally and a retry is scheduled.
                                FetcherResult.Error.Exception(error)
                            }
                            is Result.Success -> result.toStoreResponse()
                        }
                    }
                },
            )
            .scope(scope)
            .disableCache()
            .build()
    }

    /**
     * A single key emits once, as a list of zero or one entity, so a missing row reads as an empty
     * list. A season key forwards the database flow, so later writes keep emitting new lists.
     */
    private fun getBookmarks(
        databaseDataSource: BookmarkDatabaseDataSource,
        input: BookmarkKey,
    ): Flow<List<BookmarkEntity>> = flow {
        when (input) {
            is BookmarkKey.Single -> {
                emit(
                    listOfNotNull(databaseDataSource.getBookmark(input.personaId, input.providerVariantId)),
                )
            }
            is BookmarkKey.Season -> {
                emitAll(
                    databaseDataSource.observeSeasonBookmarks(
                        personaId = input.personaId,
                        seriesId = input.seriesId,
                        seasonId = input.seasonId,
                    ),
                )
            }
        }
    }

    /**
     * Stores a copy of the bookmark with isSynced = false, then schedules the worker, so the row
     * already exists when the worker is scheduled.
     */
    private suspend fun handleSetBookmarkFailure(
        databaseDataSource: BookmarkDatabaseDataSource,
        bookmark: BookmarkEntity,
        unsyncedBookmarksDispatcherWorkerScheduler: UnsyncedBookmarksWorkerScheduler,
    ) {
        databaseDataSource.saveBookmarks(
            bookmarks = listOf(
                bookmark.copy(
                    isSynced = false,
                ),
            ),
        )
        unsyncedBookmarksDispatcherWorkerScheduler.schedule()
    }

    private suspend fun writeBookmarksToStorage(
        databaseDataSource: BookmarkDatabaseDataSource,
        currentPersonaId: String,
        bookmarks: List<BookmarkEntity>,
    ) {
        // Takes only the first emission, a snapshot of stored rows for the fetched ids for this
        // persona.
        val existingBookmarks = databaseDataSource.observeBookmarks(currentPersonaId, bookmarks.map { it.providerVariantId }).first()

        // A fetched bookmark is saved only if no row exists or its timestamp is later. For
        // example, if the stored row is from 10:05 and the fetched one from 10:00, the fetched one
        // is dropped and the local position is kept. If the snapshot is null, every fetched
        // bookmark is saved.
        val bookmarksToSave = bookmarks.filter { bookmark ->
            val existingBookmark = existingBookmarks?.find { it.providerVariantId == bookmark.providerVariantId }
            existingBookmark == null || bookmark.timestamp.isAfter(existingBookmark.timestamp)
        }

        // May be called with an empty list when every fetched bookmark is older than what is
        // stored.
        databaseDataSource.saveBookmarks(bookmarksToSave)
    }
}
