/*
 * Applies a replaceable ItemFilter to capability lists. DefaultFilter is used until setSelection
 * is called, and each later call replaces the filter for every following filterClientConfigs call.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpDevicePlaybackCapabilities

@Instrumented
class ClientSelectionHolder {

    private var selection: ItemFilter = ItemFilter.DefaultFilter

    fun filterClientConfigs(defaults: List<OvpDevicePlaybackCapabilities>) : List<OvpDevicePlaybackCapabilities> {
        return selection.filter(defaults)
    }

    fun setSelection(selection: ItemFilter) {
        this.selection = selection
    }
}
