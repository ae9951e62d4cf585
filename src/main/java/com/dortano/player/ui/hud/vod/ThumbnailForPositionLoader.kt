/*
 * Fetches the video frame at a millisecond position through the presenter's audioUseCase and
 * writes it to the presenter's thumbnailBitmap holder, replacing the value held there before.
 */
package com.dortano.player.ui.hud.vod

import com.dortano.player.usecase.GetVideoFrameUseCase

private class ThumbnailForPositionLoader(
    private val presenter: VodHudPresenterImpl,
    private val positionInMilliseconds: Long,
) {
    suspend fun load() {
        val frame = presenter.audioUseCase().execute(
            GetVideoFrameUseCase.Params(
                position = positionInMilliseconds,
            ),
        )
        presenter.thumbnailBitmap().value = frame
    }
}
