/*
 * Contract for passing actions menu navigation intents to a suspend callback.
 */
package com.dortano.feature.actionsmenu

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ActionsMenuNavigation {
    fun observeFragmentResult(onNavigationRequest: suspend (ActionsMenuNavigationIntent) -> Unit)
}
