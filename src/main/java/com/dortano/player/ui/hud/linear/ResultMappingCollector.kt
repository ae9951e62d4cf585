package com.dortano.player.ui.hud.linear

import com.dortano.player.ui.WindowSizeStore
import com.dortano.ui.core.extensions.isLargeWindow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector class transforming the emitted window size info to a boolean.
 *
 * @param collector The downstream Flow collector.
 */
internal class ResultMappingCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<WindowSizeStore.WindowSizeInfo> {

    /**
     * Emits whether the emitted window width size is a large window.
     */
    override suspend fun emit(value: WindowSizeStore.WindowSizeInfo) {
        // Only the width class is checked, so a window with a large height but a smaller width
        // still yields false here.
        val result = (value.windowWidthSize.isLargeWindow)
        collector.emit(result)
    }
}
