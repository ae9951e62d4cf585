/*
 * A cold flow: when it is collected, it sends each Boolean pair from the source through
 * BingeMappedCollector, so the collector receives only queued items that were fetched
 * successfully.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp.Item

class BingeMappedFlow(
    private val flow: Flow<Pair<Boolean, Boolean>>,
    private val presenter: PictureInPictureHudPresenterImpl,
) : Flow<Item> {
    override suspend fun collect(collector: FlowCollector<Item>) {
        flow.collect(BingeMappedCollector(collector, presenter))
    }
}
