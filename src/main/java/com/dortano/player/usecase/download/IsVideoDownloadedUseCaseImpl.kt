/*
 * Reads one snapshot of the repository's downloads and returns true only if some item has a
 * content id equal to the given id and is in the Downloaded state.
 */
package com.dortano.player.usecase.download

import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.player.usecase.RemoveDownloadUseCase
import kotlinx.coroutines.flow.first

public class IsVideoDownloadedUseCaseImpl(
    private val downloadManager: DownloadRepository,
) : RemoveDownloadUseCase {

    override suspend fun invoke(params: RemoveDownloadUseCase.DownloadIdParams): Boolean {
        return downloadManager.observeDownloads().first().any {
            it.contentId.value == params.downloadId && it.state == DownloadItem.DownloadState.Downloaded
        }
    }
}
