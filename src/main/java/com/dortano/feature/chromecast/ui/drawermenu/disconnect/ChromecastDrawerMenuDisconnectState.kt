/*
 * Holds the disconnect drawer's UI state: the device name, empty by default, and whether
 * start-watching shows, hidden by default.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiState

@Instrumented
internal data class ChromecastDrawerMenuDisconnectState(
    val deviceName: String = "",
    val startWatchingVisible: Boolean = false
) : UiState
