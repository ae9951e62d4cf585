/*
 * Starts player session and global mute observation only when there is a trailer and auto-play is
 * enabled; any other combination does nothing.
 */
package com.dortano.feature.pdp.ui.presentation

internal class ObservePlayableStateAction(
    private val isAutoPlayEnabled: Boolean,
    private val viewModel: PdpViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(hasTrailer: Boolean) {
        if (hasTrailer && isAutoPlayEnabled) {
            viewModel.callObservePlayerSession()
            viewModel.callObserveGlobalMuteState()
        }
    }
}
