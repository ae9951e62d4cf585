/*
 * Turns a request to open the download drawer for one asset into an event in the PDP state flow.
 * With the ActionsMenu flag on, it decides whether the asset may be played from entitlement, user
 * and item content segments and two check flags, then emits an ActionsMenuAction.Open event
 * wrapping the asset's UI model. With the flag off, it emits the raw asset in
 * openDownloadDrawerMenuDialog. Each call sets exactly one of these two event fields inside a
 * single update.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads.actions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.feature.downloads.ui.helpers.isAssetAllowedForPlayback
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import app.downloads.ui.toUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Implementation of [OnOpenDrawerAction] that opens the downloads actions menu for the asset
 * when that feature is enabled, and otherwise requests the download drawer menu dialog.
 */
@Instrumented
class OnOpenDrawerActionCalledImpl(
    private val featureFlags: FeatureFlags,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
) : OnOpenDrawerAction {

    override suspend fun invoke(asset: DownloadItem, pdpState: MutableStateFlow<PdpState>) {
        // The flag checks and use-case calls run inside the update lambda, which may run again on
        // a concurrent write, so they can execute more than once per call.
        pdpState.update {
            if (featureFlags.isEnabled(FeatureFlag.ActionsMenu)) {
                val hasEntitlement = hasDownloadsEntitlementUseCase.execute()
                val isEnabled = featureFlags.isEnabled(FeatureFlag.DownloadPlaybackContentSegmentCheck)
                val userSegments = getContentSegmentsUseCase.execute()
                // Missing metadata or segments become an empty list, not null.
                val itemSegments = asset.metadata?.contentSegments.orEmpty()

                val isAssetAllowed = isAssetAllowedForPlayback(
                    hasEntitlement,
                    isEnabled,
                    userSegments,
                    itemSegments,
                    featureFlags.isEnabled(FeatureFlag.DownloadPlaybackEntitlementCheck),
                )

                val uiModel = asset.toUiModel(
                    isAssetAllowed,
                )

                it.copy(
                    actionsMenu = ActionsMenuAction.Open(uiModel).asEvent(),
                )
            } else {
                it.copy(openDownloadDrawerMenuDialog = ConsumableEvent(asset))
            }
        }
    }
}
