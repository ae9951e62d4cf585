/*
 * Enumerates deeplink navigation targets; every value except None reports that a deeplink is
 * present.
 */
package com.dortano.core.deeplinks

import annotations.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
enum class DeeplinkNavigation {
    Commerce,
    Default,
    None,
    SignIn;

    val hasDeeplink: Boolean
        get() = this != None
}
