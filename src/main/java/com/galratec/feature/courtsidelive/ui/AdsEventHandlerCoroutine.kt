/*
 * Turns one PlayerUiEvent.AdEvent into a call on the view model's adsManager, and each instance
 * handles the event it was built with. InterstitialAdEnded is the only branch that does two
 * things: it resets the ads and then raises the reset flags in state.
 */
package com.galratec.feature.courtsidelive.ui

internal class AdsEventHandlerCoroutine(
    private val event: PlayerUiEvent.AdEvent,
    private val viewModel: VelletixLiveViewModel,
) {
    suspend operator fun invoke() {
        when (event) {
            PlayerUiEvent.AdEvent.LogoAdStarted -> viewModel.adsManager.skipAd()
            PlayerUiEvent.AdEvent.LogoAdEnded -> viewModel.adsManager.onAdBreakEnded()
            PlayerUiEvent.AdEvent.LogoAdError -> viewModel.adsManager.onAdBreakStarted()
            PlayerUiEvent.AdEvent.InterstitialAdStarted -> viewModel.adsManager.resumeAds()
            PlayerUiEvent.AdEvent.InterstitialAdEnded -> {
                viewModel.adsManager.resetAds()
                // This runs only after resetAds has been called.
                viewModel.applyState { copyStateWithReset(it) }
            }

            PlayerUiEvent.AdEvent.InterstitialAdError -> viewModel.adsManager.refreshAds()
            PlayerUiEvent.AdEvent.RefreshAds -> viewModel.adsManager.pauseAds()
        }
    }

    /**
     * The copy sets isAdBreakReset and isPlayerReset to true and leaves every other field as it
     * was.
     */
    private fun copyStateWithReset(state: VelletixLiveState): VelletixLiveState {
        return state.copy(
            isAdBreakReset = true,
            isPlayerReset = true,
        )
    }
}
