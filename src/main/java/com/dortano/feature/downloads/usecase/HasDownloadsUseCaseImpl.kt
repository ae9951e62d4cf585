/*
 * Answers once whether any download exists by taking the first list observeDownloads emits with no
 * filter argument; an empty list gives false.
 */
package com.dortano.feature.downloads.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.DownloadRepository
import kotlinx.coroutines.flow.first

@Instrumented
internal class HasDownloadsUseCaseImpl(
    private val downloadManager: DownloadRepository,
) : HasDownloadsUseCase {

    override suspend operator fun invoke(): Boolean =
        downloadManager.observeDownloads().first().isNotEmpty()
}
