package com.dortano.feature.downloads.ui.actionsmenu.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.downloads.ui.actionsmenu.content.DownloadsActionsMenuBottomSheet
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.newrelic.agent.android.instrumentation.Instrumented
import downloadsnavigation.DownloadActionsMenuNavigation
import javax.inject.Inject

/**
 * The downloads actions menu, a dialog over the downloads tab or a series' downloads: the download's
 * card with its calls to action (shown once the download is read); its view model's navigation
 * goes to [navigator].
 */
@Instrumented
class DownloadsActionsMenuFragment : ActionsMenuScreenBase() {

    @Inject
    lateinit var navigator: NavigationHandler<DownloadActionsMenuNavigation>

    @Composable
    override fun drawDialogContent() {
        val viewModel = viewModel<DownloadActionsMenuViewModel>()
        val uiState by subscribeNavigation(viewModel, navigator)
        val item = uiState.item.current ?: return
        DownloadsActionsMenuBottomSheet(
            downloadsActionsMenuUiModel = item,
            isVisible = !uiState.shouldHide,
            onDismiss = { viewModel.emitEvent(DownloadActionsMenuEvent.Dismiss) },
            onCtaClick = { action -> viewModel.emitEvent(DownloadActionsMenuEvent.CallToActionClick(item, action)) },
        )
    }
}
