/*
 * UI state holding the devices the drawer list shows; the list is empty by default.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist

import app.cast.model.CastableDevice
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiState

@Instrumented
data class ChromecastDrawerMenuDeviceListState(
    val castableDevices: List<CastableDevice> = listOf(),
) : UiState
