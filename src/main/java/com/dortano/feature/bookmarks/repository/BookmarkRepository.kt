package com.dortano.feature.bookmarks.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import bookmarks.Bookmark2
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import common.result.Result

/**
 * Interface that the Repository must implement in order to read,
 * update and import bookmarks.
 */
@Instrumented
public interface BookmarkRepository {
    /**
     * Method to get bookmark state for multiple provider variant ids and a specific persona
     *
     * @param providerVariantIds the ids of the provider variants
     * @param currentPersonaId the id of the persona whose bookmarks we want to retrieve
     * @return the requested [Flow]
     */
    public fun observeBookmarks(
        providerVariantIds: List<String>,
        currentPersonaId: String,
    ): Flow<Bookmark2>

    /**
     * Method to sync bookmarks for a specific [personaId].
     *
     * @param personaId the id of the persona whose bookmarks we want to sync
     * @param clearOnFail whether to clear the bookmarks if the sync fails
     */
    public suspend fun syncBookmarks(
        personaId: String,
        clearOnFail: Boolean,
    ): Result<Unit, Throwable>

    /**
     * Method to get the bookmark state for a specific season and a specific persona
     *
     * @param seriesId the id of the series
     * @param seasonId the id of the season
     * @param currentPersonaId the id of the persona whose bookmarks we want to retrieve
     * @param readStrategy the strategy to read the bookmarks
     * @return the requested [Flow]
     */
    public fun observeSeriesBookmarks(
        seriesId: String,
        seasonId: String,
        currentPersonaId: String,
        readStrategy: FetchMode,
    ): Flow<Bookmark2>

    /**
     * Deletes the bookmark at [path] on the bookmarking service (the continue-watching removal).
     *
     * @param path the bookmark's path on the service
     */
    public suspend fun importBookmarks(path: String): Result<Unit, Throwable>

    /**
     * Method to get the current playback position of a specific provider variant and a persona
     *
     * @param providerVariantId the id of the provider variant
     * @param currentPersonaId the id of the current persona
     * @return the current [Duration] of the playback position
     */
    public suspend fun getPosition(providerVariantId: String, currentPersonaId: String): Duration?

    /**
     * Method to observe the current playback position of a specific provider variant and a persona
     *
     * @param providerVariantId the id of the provider variant
     * @param currentPersonaId the id of the current persona
     * @param strategy the [FetchMode] to use when fetching the bookmark
     * @return the current [position][Duration] of the playback
     */
    public fun observePosition(
        providerVariantId: String,
        currentPersonaId: String,
        strategy: FetchMode,
    ): Flow<Duration?>

    /**
     * Method to save the current state of the bookmark locally.
     *
     * @param providerVariantId the id of the provider variant
     * @param currentPersonaId the id of the current persona
     * @param position the current position of the playback
     */
    public suspend fun savePosition(
        providerVariantId: String,
        currentPersonaId: String,
        position: Duration,
        isLocal: Boolean,
    )
}
