/*
 * Pages where portability notifications appear, each with the name reported to analytics.
 */
package com.dortano.feature.localisation.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PortabilityPage(val pageName: String) {
    WHOS_WATCHING("profile"),
    BROWSE("home")
}
