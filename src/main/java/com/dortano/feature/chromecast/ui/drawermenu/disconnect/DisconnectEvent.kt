/*
 * Lists the two user actions the disconnect drawer can send, disconnect and start watching, each
 * as a stateless singleton.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent

@Instrumented
sealed interface DisconnectEvent : UiEvent {

    @Instrumented
    data object DisconnectClick : DisconnectEvent

    @Instrumented
    data object StartWatchingClick : DisconnectEvent
}
