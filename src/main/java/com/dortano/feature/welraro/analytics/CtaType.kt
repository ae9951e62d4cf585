/*
 * Lists the call-to-action kinds that a schedule CTA click can report.
 */
package com.dortano.feature.welraro.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class CtaType {
    WatchNow,
    Resume,
    UpgradeToWatch,
    MoreInfo,
    AddToMyStuff,
    RemoveFromMyStuff,
}
