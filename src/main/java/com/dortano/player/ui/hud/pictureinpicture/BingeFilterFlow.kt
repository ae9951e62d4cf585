/*
 * A cold flow: when it is collected, it runs the source through BingeFilterCollector, so only
 * playable next-up items reach the collector.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.nextup.NextUp.Item

class BingeFilterFlow(
    private val flow: Flow<Item>,
) : Flow<Item> {
    override suspend fun collect(collector: FlowCollector<Item>) {
        flow.collect(BingeFilterCollector(collector))
    }
}
