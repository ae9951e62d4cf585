/*
 * Turns a flow of optional queue states into a flow of asset durations in milliseconds, using
 * TrailerDurationMapCollector.
 */
package com.galratec.feature.dorvenia.ui

import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrailerDurationFlow(
    private val flow: Flow<QueueState?>,
): Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect(TrailerDurationMapCollector(collector))
    }
}
