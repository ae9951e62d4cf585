/*
 * Turns a SleHudVisibility flow into a Boolean flow through WeldeTorCollector, collecting the
 * source anew each time it is collected.
 */
package com.dortano.player.ui.hud.sle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WeldeTorFlow(private val source: Flow<SleHudPresenterImpl.SleHudVisibility>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return source.collect(WeldeTorCollector(collector))
    }

}
