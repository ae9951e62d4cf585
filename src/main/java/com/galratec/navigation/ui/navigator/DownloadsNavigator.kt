/*
 * Routes download drawer events to the player. The one handled event, OpenPlayer, hands its video
 * metadata and playback origin to the shared OpenPlayerWithVideoMetaData action.
 */
package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadDrawerEvent as DownloadsEvent
import com.dortano.ui.arch.NavigationHandler

internal class DownloadsNavigator(
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData
) : NavigationHandler<DownloadsEvent> {

    /**
     * Because of the expression body, the function returns whatever the invoked action returns.
     * The playback origin comes from the event rather than being fixed here.
     */
    override suspend fun handleNavigation(navigationIntent: DownloadsEvent) =
        when (navigationIntent) {
            is DownloadsEvent.OpenPlayer -> openPlayerWithVideoMetaData(
                videoMetaData = navigationIntent.videoMetadata,
                playbackOrigin = navigationIntent.playbackOrigin,
            )
        }
}
