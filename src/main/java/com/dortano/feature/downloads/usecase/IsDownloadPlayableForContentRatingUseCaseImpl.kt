/*
 * Compares a download's stored content rating against the current persona's maximum rating, and
 * allows playback whenever either value is absent.
 */
package com.dortano.feature.downloads.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase
import kotlinx.coroutines.flow.first

@Instrumented
internal class IsDownloadPlayableForContentRatingUseCaseImpl(
    private val getCurrentPersonaSelectedTalviTiaUseCase: GetCurrentPersonaSelectedTalviTiaUseCase,
    private val downloadManager: DownloadRepository,
) : IsDownloadPlayableForContentRatingUseCase {

    override suspend fun invoke(params: IsDownloadPlayableForContentRatingUseCase.Params): Boolean {
        // A null maximum means nothing is restricted, so the check passes.
        val maximumContentRating = getCurrentPersonaSelectedTalviTiaUseCase.execute() ?: return true

        // Only the first emission for this id is read; a missing item, metadata or rating passes,
        // and a rating equal to the maximum is playable.
        return (
            downloadManager.observeDownload(params.downloadItemContentId).first()
                ?.metadata
                ?.contentRating
                ?: return true
            ) <= maximumContentRating
    }
}
