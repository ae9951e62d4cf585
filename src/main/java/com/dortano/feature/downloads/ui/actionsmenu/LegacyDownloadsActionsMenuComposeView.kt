/*
 * Compose content for the download actions bottom sheet, kept in step with the repository. Render
 * observes the download by the initial model's ID and turns each non-null item into a UI model
 * that keeps the initial entitlement flag. It shows the model that was passed in until the flow
 * emits. isHidden is Compose state, so updateHidden recomposes the sheet's visibility.
 * downloadManager must be injected before Render runs.
 */
package com.dortano.feature.downloads.ui.actionsmenu

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.content.DownloadsActionsMenuBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.flow.mapNotNull
import app.downloads.ui.toUiModel
import downloads.menu.DownloadItemUiModel

@SuppressLint("ViewConstructor")
internal class LegacyDownloadsActionsMenuComposeView(
    context: Context,
    private val downloadsActionsMenuUiModel: DownloadItemUiModel,
    private val onDismiss: () -> Unit,
    private val onCallToActionsClick: (DownloadItem.ContentId, DownloadItemUiModel.DownloadAction) -> Unit
) : ActionsMenuBase(context) {

    @Inject
    internal lateinit var downloadManager: DownloadRepository

    private var isHidden by mutableStateOf(false)

    @Composable
    override fun Render() {
        val uiModelFlow = downloadManager.observeDownload(
            contentId = DownloadItem.ContentId(downloadsActionsMenuUiModel.id.value)
        )
        val uiModel by uiModelFlow
            .mapNotNull { item ->
                item?.let {
                    it.toUiModel(
                        hasContentEntitlement = downloadsActionsMenuUiModel.hasContentEntitlement
                    )
                }
            }
            .collectAsState(downloadsActionsMenuUiModel)
        DownloadsActionsMenuBottomSheet(
            downloadsActionsMenuUiModel = uiModel,
            isVisible = !isHidden,
            onDismiss = onDismiss,
            onCtaClick = { action ->
                onCallToActionsClick(
                    DownloadItem.ContentId(uiModel.id.value),
                    action
                )
            }
        )
    }

    fun updateHidden(isHidden: Boolean) {
        this.isHidden = isHidden
    }
}
