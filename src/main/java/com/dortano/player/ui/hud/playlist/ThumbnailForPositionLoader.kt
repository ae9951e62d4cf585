/*
 * Fetches the video frame at a fixed position through the presenter's use case and stores the
 * result in the presenter's thumbnail state.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.usecase.GetVideoFrameUseCase

private class ThumbnailForPositionLoader(
    private val positionInMilliseconds: Int,
    private val outer: PlaylistHudPresenterImpl
) {

    suspend operator fun invoke() {
        // The state is written only after execute returns, so until then it still holds its old
        // value.
        outer.thumbnailState().value =
            outer.getVideoFrameUseCase().execute(
                GetVideoFrameUseCase.Params(
                    position = positionInMilliseconds
                )
            )
    }
}
