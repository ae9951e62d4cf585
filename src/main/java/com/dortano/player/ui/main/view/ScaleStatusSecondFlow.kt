/*
 * Forwards window-size updates only in portrait or when the window width is tablet size, so
 * landscape windows below tablet width are dropped.
 */
package com.dortano.player.ui.main.view

import app.appinfo.isPortrait
import com.dortano.player.ui.WindowSizeStore.WindowSizeInfo
import com.dortano.ui.core.extensions.isTablet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ScaleStatusSecondFlow(
    private val source: Flow<WindowSizeInfo>,
    private val presenter: PlayerViewPresenterImpl,
) : Flow<WindowSizeInfo> {
    override suspend fun collect(collector: FlowCollector<WindowSizeInfo>) {
        source.collect(object : FlowCollector<WindowSizeInfo> {
            override suspend fun emit(value: WindowSizeInfo) {
                // Orientation is read from the presenter at each emission, not from the value
                // itself.
                if (presenter.deviceConfigurationInfo.isPortrait || value.windowWidthSize.isTablet()) {
                    collector.emit(value)
                }
            }
        })
    }
}
