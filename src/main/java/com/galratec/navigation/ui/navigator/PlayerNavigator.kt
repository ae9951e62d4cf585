/*
 * Handles player screen events by leaving the player or starting other content. Back pops the
 * fragment's navigation stack. A download is converted to video metadata and passed to the shared
 * OpenPlayerWithVideoMetaData action with a Downloads origin. Opening content first pops the
 * current entry and then pushes an asset metadata destination on the host navigation controller.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import details.AssetMetadataController
import mappers.toVideoMetaData
import navigation.navigateTo
import playback.PlayerEvent

class PlayerNavigator(
    private val fragment: Fragment,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData
) : NavigationHandler<PlayerEvent> {

    override suspend fun handleNavigation(navigationIntent: PlayerEvent) =
        when (navigationIntent) {
            is PlayerEvent.NavigateBack -> navigateBack()
            is PlayerEvent.OpenDownload -> openDownload(navigationIntent.downloadItem)
            is PlayerEvent.OpenContent -> openContent(navigationIntent.contentId)
        }

    private fun navigateBack() {
        fragment.findNavController().popBackStack()
    }

    /**
     * The item is mapped with toVideoMetaData first, and the origin is always
     * PlaybackOrigin.Downloads on this path; the call suspends until the open-player action
     * returns.
     */
    private suspend fun openDownload(downloadItem: DownloadItem) {
        openPlayerWithVideoMetaData.openPlayer(
            videoMetaData = downloadItem.toVideoMetaData(),
            playbackOrigin = PlaybackOrigin.Downloads,
        )
    }

    private fun openContent(contentId: String) {
        // The order matters: the pop runs on the fragment's own controller before the host
        // controller navigates. As a result, the metadata screen is pushed only after the current
        // entry has been popped.
        navigateBack()
        fragment.findHostNavController().navigateTo(
            AssetMetadataController(null, contentId = contentId)
        )
    }
}
