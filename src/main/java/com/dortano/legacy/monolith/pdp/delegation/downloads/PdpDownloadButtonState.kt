/*
 * Holds what the product-page download button displays: readiness, availability, available
 * actions, download state and progress. It also holds one-shot events for opening the downloads
 * drawer, the actions menu or the quality picker, starting a download, and showing a not-connected
 * error.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import downloads.menu.DownloadItemUiModel.DownloadAction

/**
 * By default the button has no asset, is not ready, is enabled but NotAvailable, has zero
 * progress, and its actions menu already holds a Closed event.
 */
@Instrumented
data class PdpDownloadButtonState(
    val asset: ItemBasicDetails? = null,
    val isReadyToInteract: Boolean = false,
    val isEnabled: Boolean = true,
    val availability: DownloadAvailability = DownloadAvailability.NotAvailable,
    val ctas: List<DownloadAction> = emptyList(),
    val downloadState: DownloadItem.DownloadState? = null,
    val progress: Float = 0F,
    val openDownloadsDrawer: ConsumableEvent<DownloadItem>? = null,
    val actionsMenu: ConsumableEvent<ActionsMenuAction> = ActionsMenuAction.Closed.asEvent(),
    val openQualityPicker: ConsumableEvent<ItemBasicDetails>? = null,
    val downloadAction: ConsumableEvent<ItemBasicDetails>? = null,
    val showNotConnectedError: ConsumableEvent<Unit>? = null,
)
