/*
 * Lists the drawer menu entries, where None means no entry is chosen.
 */
package com.dortano.feature.chromecast.ui.drawermenu

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class DrawerMenuItem {
    DevicesList,
    DisconnectDevice,
    None,
    ;

    val isNone: Boolean
        get() = this == None
}
