/*
 * For one next-up item, feeds the session statuses that pass FinishedStateFlow into
 * PictureInPictureBingeLauncher and forwards the launcher's output to the caller's collector.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import app.nextup.NextUp.Item

class BingeFlatMapLatestFunction(
    private val presenter: PictureInPictureHudPresenterImpl,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, item: Item) {
        val sessionStatus = presenter.observeSessionStatusUseCase.invoke()
        val filtered = FinishedStateFlow(sessionStatus)
        // transformLatest cancels the launcher's run for an older status once a newer status
        // arrives.
        val latest = filtered.transformLatest(
            PictureInPictureBingeLauncher(item, presenter),
        )
        collector.emitAll(latest)
    }
}
