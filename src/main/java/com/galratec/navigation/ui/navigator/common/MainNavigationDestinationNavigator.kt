/*
 * Tells main navigation to go home by sending a destination event to the injected event source.
 */
package com.galratec.navigation.ui.navigator.common

import app.ui.MainNavigationEventSource
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination

@Instrumented
internal class MainNavigationDestinationNavigator(
    private val mainNavigationDestinationEvents: MainNavigationEventSource,
) {
    fun emitMainNavigationDestination() {
        // The destination is always Home; there is no parameter to choose another.
        mainNavigationDestinationEvents.send(MainNavigationDestination.Home)
    }
}
