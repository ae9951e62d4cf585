/*
 * Attaches a player controller to a navigation item and tells the playback manager whether that
 * item is selected and which subtitle offset to use.
 */
package com.galratec.feature.courtsidelive.ui

internal class PlayerSurfaceAttachCoroutine(
    private val currentState: VelletixLiveState,
    private val viewModel: VelletixLiveViewModel,
    private val event: AttachData,
) {

    suspend operator fun invoke() {
        // Items are matched by contentExperience, and the index is -1 when nothing matches. For
        // example, a match at 1 with selectedIndex 1 gives isSelected true.
        val index = currentState.navigation.items.indexOfFirst {
            it.contentExperience == event.navigationItem.contentExperience
        }
        // Get current selection state
        val isSelected = index == currentState.navigation.selectedIndex
        viewModel.playbackManager.attachPlayerToItem(
            playerControllerHolder = event.playerControllerHolder,
            item = event.navigationItem,
            verticalOffset = currentState.mediaTracks.verticalOffset,
            isSelected = isSelected,
        )
    }
}
