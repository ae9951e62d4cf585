/*
 * Closed set of torviVik signals: hide and dismiss carry no data, while show carries a params
 * string.
 */
package com.dortano.player.ui.hud.sle

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class SleHudEvent {
    object HideSleTorviVik : SleHudEvent()
    object DismissSleTorviVik : SleHudEvent()
    data class ShowSleTorviVik(
        val torviVikParams: String
    ) : SleHudEvent()
}
