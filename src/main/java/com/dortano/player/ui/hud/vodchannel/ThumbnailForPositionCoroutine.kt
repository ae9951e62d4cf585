package com.dortano.player.ui.hud.vodchannel

import com.dortano.player.usecase.GetVideoFrameUseCase

private class ThumbnailForPositionCoroutine(
    private val positionInMilliseconds: Int,
    private val presenter: VodChannelHudPresenterImpl,
) {
    suspend operator fun invoke() {
        val params = GetVideoFrameUseCase.Params(position = positionInMilliseconds)
        // The result of the auto-dismiss use case, given frame params for this position, becomes
        // the thumbnail state.
        presenter.thumbnailState.value = presenter.shouldAutoDismissPlayerViewsUseCase.execute(params)
    }
}
