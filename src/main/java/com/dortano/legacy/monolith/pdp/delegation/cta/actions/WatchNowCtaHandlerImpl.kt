/*
 * Copies a WatchNowState into the watch-now entry of the PDP CTA buttons data and marks that data
 * ready. The show flag prefers the value already in the PDP state over the caller's, the next
 * episode id comes only from a series watch-next in its Data state, and the screen class decides
 * whether the button is full screen.
 */
package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import app.appinfo.DeviceInfo
import app.hero.CtaButtonsData
import kotlinx.coroutines.flow.update
import app.pdp2.PdpStateDelegation
import watchnext.state.WatchNextState
import watchnext.state.WatchNowState

class WatchNowCtaHandlerImpl(
    private val deviceInfo: DeviceInfo,
) : WatchNowCtaHandler {
    override fun updateWatchNowCta(
        watchNowState: WatchNowState,
        shouldShowWatchNowButton: Boolean,
        state: PdpStateDelegation,
    ) {
        val labelInfo = watchNowState.labelInfo
        val isEnabled = watchNowState.isEnabled
        val shouldShowPremiumStyle = watchNowState.shouldShowPremiumStyle
        val isReadyToInteract = watchNowState.isReadyToInteract
        // The PDP state's own value wins when non-null: null in state with true passed gives true,
        // false in state with true passed gives false.
        val shouldShowWatchNowButton = state.pdpState.value.shouldShowWatchNowButton
            ?: shouldShowWatchNowButton
        // Null when seriesWatchNext is not WatchNextState.Data or any link in the chain is null.
        val epId = (watchNowState.seriesWatchNext as? WatchNextState.Data)?.watchNext?.asset?.identifier
        // Only the Tablet screen class gives true; every other class gives false.
        val isFullScreeen = deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet
        // isReady is set here without checking the other buttons, unlike
        // CtaInitialStateHandlerImpl, which waits for all three to be ready to interact.
        state.pdpState.update {
            it.copy(
                ctaButtonsData = it.ctaButtonsData.copy(
                    isReady = true,
                    watchNow = CtaButtonsData.WatchNowData(
                        labelInfo = labelInfo,
                        isEnabled = isEnabled,
                        shouldShowPremiumStyle = shouldShowPremiumStyle,
                        isReadyToInteract = isReadyToInteract,
                        shouldShowWatchNowButton = shouldShowWatchNowButton,
                        nextEpId = epId,
                        isFullScreenButton = isFullScreeen,
                    ),
                ),
            )
        }
    }
}
