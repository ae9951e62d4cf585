/*
 * Routes actions from the downloads series screen. Back pops the fragment's NavController, and an
 * actions-menu request pushes the downloads actions menu route for the content id. A player
 * request converts the DownloadItem to video metadata and hands it to the player opener with the
 * Downloads playback origin.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.screens.series.DownloadsSeriesAction
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import downloads.navigation.DownloadsActionsMenuRoute as DownloadDetailRoute
import app.downloads.toVideoMetaData

@Instrumented
internal class DownloadNavigator(
    private val fragment: Fragment,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
) : NavigationHandler<DownloadsSeriesAction> {

    override suspend fun handleNavigation(navigationIntent: DownloadsSeriesAction) {
        when (navigationIntent) {
            DownloadsSeriesAction.NavigateBack -> navigateUp()
            is DownloadsSeriesAction.Player -> openPlayerForDownload(navigationIntent.downloadItem)
            is DownloadsSeriesAction.ActionsMenu -> openDownloadDetail(navigationIntent.contentId.value)
        }
    }

    private fun navigateUp() {
        fragment.findNavController().navigateUp()
    }

    /**
     * DownloadDetailRoute is an import alias of DownloadsActionsMenuRoute, so this opens the
     * actions menu for the given raw content id.
     */
    private fun openDownloadDetail(destinationId: String) {
        fragment.findNavController().navigateTo(DownloadDetailRoute(destinationId))
    }

    /**
     * The item is converted first with toVideoMetaData, and PlaybackOrigin.Downloads tags the
     * playback as started from downloads.
     */
    private suspend fun openPlayerForDownload(destination: DownloadItem) =
        openPlayerWithVideoMetaData(destination.toVideoMetaData(), PlaybackOrigin.Downloads)
}
