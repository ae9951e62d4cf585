/*
 * Handles a single surface event per invocation, using the view model's pipManager for the view
 * work. Show resumes the view and hide removes it, and only these two branches report a toggle to
 * telemetry. Remove releases the view, and surface attach starts PIP with the attached controller
 * holder and item.
 */
package com.galratec.feature.courtsidelive.ui

/**
 * Handles [PlayerUiEvent.SurfaceEvent] (e.g. OnShow, OnHide, OnRemove, OnSurfaceAttach) by calling
 * [viewModel.pipManager] and reporting analytics when PIP is opened or closed.
 */
internal class PipPlayerEventContinuation(
    val event: PlayerUiEvent.SurfaceEvent,
    val viewModel: VelletixLiveViewModel,
    val currentState: VelletixLiveState
) {
    suspend operator fun invoke() {
        val pipManager = viewModel.pipManager
        when (val surfaceEvent = event) {
            is PlayerUiEvent.SurfaceEvent.OnShow -> {
                pipManager.onViewResumed(
                    surfaceEvent.viewId,
                    surfaceEvent.isFromBackground
                )
                // The pipId comes from the state captured when this object was built, so it
                // reflects the state at dispatch time rather than any later update.
                viewModel.telemetryTracker.trackPipToggle(
                    currentState.pip.pipId,
                    "open"
                )
            }
            is PlayerUiEvent.SurfaceEvent.OnHide -> {
                // The view is removed before the close is tracked, so telemetry follows the
                // manager call.
                pipManager.removeView(surfaceEvent.viewId)
                viewModel.telemetryTracker.trackPipToggle(
                    currentState.pip.pipId,
                    "close"
                )
            }
            is PlayerUiEvent.SurfaceEvent.OnRemove -> {
                // Releasing sends no telemetry, unlike the show and hide branches.
                pipManager.releaseView(surfaceEvent.viewId)
            }
            is PlayerUiEvent.SurfaceEvent.OnSurfaceAttach -> {
                // The pair only splits the event into the holder and the item. The item then
                // supplies the view id, the navigation item and the background flag to startPip.
                val (playerControllerHolder, item) = surfaceEvent.playerControllerHolder to
                    surfaceEvent.item
                pipManager.startPip(
                    playerControllerHolder,
                    item.viewId,
                    item.navigationItem,
                    item.isFromBackground
                )
            }
        }
    }
}
