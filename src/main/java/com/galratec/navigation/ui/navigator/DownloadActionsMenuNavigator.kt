package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import app.downloads.toVideoMetaData
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.newrelic.agent.android.instrumentation.Instrumented
import downloads.navigation.QualityPickerRoute
import downloadsnavigation.DownloadActionsMenuNavigation

/**
 * Handles the downloads actions menu's navigation: closing pops the menu off the back stack, play
 * opens the player on the download (tagged as downloads playback), and the quality picker opens
 * to restart the download (no request key: nothing waits for its result).
 */
@Instrumented
internal class DownloadActionsMenuNavigator(
    private val fragment: Fragment,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
) : NavigationHandler<DownloadActionsMenuNavigation> {

    override suspend fun handleNavigation(navigationIntent: DownloadActionsMenuNavigation) {
        when (navigationIntent) {
            DownloadActionsMenuNavigation.Close -> fragment.findNavController().popBackStack()
            is DownloadActionsMenuNavigation.OpenPlayer -> openPlayerWithVideoMetaData(
                navigationIntent.downloadItem.toVideoMetaData(),
                PlaybackOrigin.Downloads,
            )
            is DownloadActionsMenuNavigation.OpenQualityPicker -> fragment.findNavController().navigateTo(
                QualityPickerRoute(
                    pickerRequestKey = null,
                    retryDownloadContentId = navigationIntent.contentId.value,
                ),
            )
        }
    }
}
