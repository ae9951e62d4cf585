package com.dortano.player.ui.hud.vodchannel

import com.dortano.player.usecase.GetVideoFrameUseCase

private class ThumbnailForPositionCoroutine(
    private val positionInMilliseconds: Int,
    private val presenter: VodChannelHudPresenterImpl,
) {
    suspend operator fun invoke() {
        val params = GetVideoFrameUseCase.Params(position = positionInMilliseconds)
        // The frame fetched for this position becomes the thumbnail state.
        presenter.thumbnailState.value = presenter.getThumbnailForPositionUseCase.execute(params)
    }
}
