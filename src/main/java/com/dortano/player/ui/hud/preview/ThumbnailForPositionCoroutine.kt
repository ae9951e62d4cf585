/*
 * Fetches a bitmap for a fixed position through the presenter's handler and stores it in the
 * presenter's doubleTapEvents state with a compare-and-set loop.
 */
package com.dortano.player.ui.hud.preview

import android.graphics.Bitmap
import com.dortano.player.usecase.GetVideoFrameUseCase

/**
 * Updates the bitmap flow with the frame at the given position.
 */
private class ThumbnailForPositionCoroutine(
    private val positionInMilliseconds: Int,
    private val presenter: PreviewHudPresenterImpl
) {
    suspend operator fun invoke() {
        val params = GetVideoFrameUseCase.Params(positionInMilliseconds)
        val flow = presenter.doubleTapEvents
        // If another writer changes the value between the read and the write, compareAndSet fails
        // and the loop fetches again, so execute may run more than once.
        do {
            val prevValue = flow.value
            val newValue: Bitmap? =
                presenter.playerContentRatingHandler.execute(params)
        } while (!flow.compareAndSet(prevValue, newValue))
    }
}
