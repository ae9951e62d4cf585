package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsAction
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import downloads.DownloadRoute
import downloads.SeriesRoute
import routing.navigateTo
import videometadata.toVideoMetaData

/**
 * Routes downloads screen actions to a download's page, a series page or playback.
 */
@Instrumented
class DownloadsNavigator(
    private val fragment: Fragment,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
) : NavigationHandler<DownloadsAction> {
    private fun navigateToDownload(contentId: String) {
        fragment.findNavController().navigateTo(DownloadRoute(contentId))
    }

    private fun navigateToSeries(seriesId: String, seriesName: String) {
        // Uses resolveNavController rather than findNavController directly, so series navigation
        // may run on a different controller than download detail.
        resolveNavController(fragment).navigateTo(SeriesRoute(seriesId, seriesName))
    }

    /**
     * Suspends until the player has been opened with the item's metadata, tagged as downloads
     * playback.
     */
    private suspend fun playDownload(download: DownloadItem) {
        openPlayerWithVideoMetaData.openPlayer(
            metaData = download.toVideoMetaData(),
            origin = PlaybackOrigin.Downloads
        )
    }

    override suspend fun handleNavigation(navigationIntent: DownloadsAction) {
        when (navigationIntent) {
            is DownloadsAction.ActionsMenu -> navigateToDownload(navigationIntent.contentId)
            is DownloadsAction.DownloadsSeriesScreenTile -> navigateToSeries(
                navigationIntent.seriesId,
                navigationIntent.seriesName
            )
            is DownloadsAction.Player -> playDownload(navigationIntent.downloadItem)
        }
    }
}
