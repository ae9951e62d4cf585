package com.dortano.feature.chromecast.ui.controller.drawer

internal class VolumeUpdateAction(
    private val viewModel: ChromecastDrawerViewModel
) : suspend (Double) -> Unit {
    override suspend fun invoke(volume: Double) {
        ChromecastDrawerViewModel.updateState(viewModel) { state ->
            // A volume of zero keeps the earlier restore level so it can be brought back later.
            val restoreVolume = if (volume == 0.0) state.volumeState.restoreVolume else volume
            state.copy(volumeState = VolumeState(volume, restoreVolume))
        }
    }
}
