/*
 * Maps each DownloadsAction to one outcome: the actions menu route for a content id, the series
 * route for a series id and name, or playback of a downloaded item. The two routes are pushed
 * through the fragment's nav controller. Playback is handed to the injected
 * openPlayerWithVideoMetaData, which suspends, so handleNavigation must run inside a coroutine.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsAction
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import downloads.navigation.DownloadsActionsMenuRoute as DownloadRoute
import downloads.navigation.DownloadSeriesRoute as SeriesRoute
import app.bootstrap.navigateTo
import app.downloads.toVideoMetaData
import com.galratec.navigation.ui.navigator.findNavController as resolveNavController

@Instrumented
internal class DownloadsNavigator2(
    private val fragment: Fragment,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
) : NavigationHandler<DownloadsAction> {
    private fun navigateToDownload(contentId: String) {
        // The content id arrives wrapped and is unwrapped through its value before the route is
        // built.
        fragment.findNavController().navigateTo(DownloadRoute(contentId))
    }

    private fun navigateToSeries(seriesId: String, seriesName: String) {
        // This uses the package's own findNavController, imported as resolveNavController, not the
        // androidx extension that the actions menu uses.
        fragment.resolveNavController().navigateTo(SeriesRoute(seriesId, seriesName))
    }

    /**
     * The download is converted into video metadata and tagged with PlaybackOrigin.Downloads, so
     * the player is told where the session started.
     */
    private suspend fun playDownload(download: DownloadItem) {
        openPlayerWithVideoMetaData(
            videoMetaData = download.toVideoMetaData(),
            playbackOrigin = PlaybackOrigin.Downloads
        )
    }

    override suspend fun handleNavigation(navigationIntent: DownloadsAction) {
        when (navigationIntent) {
            is DownloadsAction.ActionsMenu -> navigateToDownload(navigationIntent.contentId.value)
            is DownloadsAction.DownloadsSeriesScreenTile -> navigateToSeries(
                navigationIntent.seriesId,
                navigationIntent.seriesName
            )
            is DownloadsAction.Player -> playDownload(navigationIntent.downloadItem)
        }
    }
}
