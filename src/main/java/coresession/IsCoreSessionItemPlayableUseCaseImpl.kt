package coresession

import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * A download is checked against the profile's maturity limit on the device; streamed items are
 * checked by the video platform when their playout is asked for.
 */
internal class IsCoreSessionItemPlayableUseCaseImpl(
    private val isDownloadPlayableForContentRatingUseCase: IsDownloadPlayableForContentRatingUseCase,
) : IsCoreSessionItemPlayableUseCase {
    override suspend fun invoke(params: IsCoreSessionItemPlayableUseCase.Params): Boolean =
        when (val item = params.coreSessionItem) {
            is CoreSessionItem.CoreDownloadSessionItem ->
                isDownloadPlayableForContentRatingUseCase(IsDownloadPlayableForContentRatingUseCase.Params(DownloadItem.ContentId(item.contentId)))
            else -> true
        }
}
