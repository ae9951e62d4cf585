/*
 * Maps each pair of Boolean flags to the queued binge item fetched by the presenter's use case,
 * and emits it downstream only when the fetch succeeds with an Item value.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp.Item
import common.result.Result

class BingeMappedCollector(
    private val downstream: FlowCollector<Item>,
    private val presenter: PictureInPictureHudPresenterImpl,
) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val (autoPlay, pairVal) = value
        // The use case is called once for each incoming pair, and the two flags go to it in the
        // pair's order.
        val result = presenter.fetchVodBingeQueuedItemUseCase.invoke(autoPlay, pairVal)
        val queued = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> null
        }
        // Only a queued next-up item is passed downstream; failures are dropped.
        val item = queued as? Item
        if (item != null) {
            downstream.emit(item)
        }
    }
}
