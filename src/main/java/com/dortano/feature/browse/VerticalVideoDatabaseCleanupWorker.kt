/*
 * Background job that clears playlists through the PlaylistRepository held as
 * verticalVideoSeenMarkRepository and returns success once clearPlaylists returns; any exception
 * it throws propagates rather than yielding a failure result.
 */
package com.dortano.feature.browse

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.PlaylistRepository

@Instrumented
class VerticalVideoDatabaseCleanupWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val verticalVideoSeenMarkRepository: PlaylistRepository,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        verticalVideoSeenMarkRepository.clearPlaylists()
        return Result.success()
    }
}
