/*
 * Mirrors the composition's spatial-UI capability into a StateFlow that can be read outside
 * Compose. isEnabled stays false until Inject is composed and its effect starts collecting.
 */
package com.galratec.xr.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.xr.compose.platform.LocalSpatialCapabilities

class LegacySpatialUiMonitorImpl : SpatialUiEnabled, SpatialUiContent {
    private val _isSpatialUiEnabled = MutableStateFlow(false)
    override val isEnabled: StateFlow<Boolean> = _isSpatialUiEnabled

    @Composable
    override fun Inject() {
        val caps = LocalSpatialCapabilities.current
        // Collection starts once each time Inject enters composition and stops when it leaves.
        // distinctUntilChanged skips values that repeat.
        LaunchedEffect(Unit) {
            snapshotFlow { caps.isSpatialUiEnabled }
                .distinctUntilChanged()
                .collect { _isSpatialUiEnabled.value = it }
        }
    }
}
