/*
 * Runs the fresh-fetch use case in the background inside an async trace section named by TAG. It
 * maps the use case's outcome to a WorkManager result.
 */
package com.dortano.feature.audiosubtitles.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.work.retryResult
import common.result.Result
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioAndSubtitlesUseCase
import androidx.tracing.traceAsync

public class UpdateAudioAndSubtitlesWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchFreshAudioAndSubtitlesUseCase: FetchFreshAudioAndSubtitlesUseCase,
) : CoroutineWorker(context, workerParameters) {

    /**
     * traceAsync uses TAG and cookie 0, and the section spans the whole use-case call and result
     * mapping.
     */
    override suspend fun doWork(): ListenableWorker.Result = traceAsync(TAG, 0) {
        // A failure goes to retryResult with 3 and a success completes the work. The error itself
        // is never inspected.
        when (fetchFreshAudioAndSubtitlesUseCase()) {
            is common.result.Result.Failure -> this@UpdateAudioAndSubtitlesWorker.retryResult(3)
            is common.result.Result.Success -> ListenableWorker.Result.success()
        }
    }

    private companion object {
        private const val TAG = "CoroutineWorker: UpdateAudioAndSubtitles"
    }
}
