/*
 * Handles the two buttons of the playback error dialog. OK on a DataWarningError mutes the view
 * named by viewId and keeps the screen open. OK on any other error navigates back, and Cancel
 * always navigates back.
 */
package com.galratec.feature.courtsidelive.ui

import app.error2.AppError

internal class ErrorDialogEventCoroutine(
    private val event: PlayerUiEvent.DialogEvent,
    private val viewModel: VelletixLiveViewModel,
) {
    suspend operator fun invoke() {
        when (event) {
            is PlayerUiEvent.DialogEvent.OkClick -> {
                when (event.playbackError) {
                    is AppError.DataWarningError ->
                        viewModel.playbackManager.muteView(viewId = event.viewId)

                    else -> viewModel.invokeNavigateBack()
                }
            }

            PlayerUiEvent.DialogEvent.CancelClick -> viewModel.invokeNavigateBack()
        }
    }
}
