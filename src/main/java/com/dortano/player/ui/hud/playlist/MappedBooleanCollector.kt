/*
 * Maps each window size info to whether its width size counts as a small window, emitting one
 * Boolean per upstream value.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.ui.WindowSizeStore
import com.dortano.ui.core.extensions.isSmallWindow
import kotlinx.coroutines.flow.FlowCollector

public class MappedBooleanCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<WindowSizeStore.WindowSizeInfo> {
    public override suspend fun emit(value: WindowSizeStore.WindowSizeInfo) {
        downstream.emit(isSmallWindow(value.windowWidthSize))
    }
}
