package com.dortano.feature.downloads.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import core.usecase.SuspendUseCaseWithParams

/**
 * Should return true if the [DownloadItem] is playable by the currently logged-in user based on the
 * maturity rating.
 */
@Instrumented
interface IsDownloadPlayableForContentRatingUseCase :
    SuspendUseCaseWithParams<Boolean, IsDownloadPlayableForContentRatingUseCase.Params> {

    /**
     * @param downloadItemContentId The [DownloadItem] contentId to be checked.
     */
    @Instrumented
    data class Params(
        val downloadItemContentId: ContentId,
    )
}
