/*
 * Lists the call-to-action kinds that an actions-menu CTA click event reports.
 */
package com.dortano.feature.actionsmenu.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class CtaType {
    Watch,
    Resume,
    Trailer,
    MoreInfo,
    Paywall,
    AddToMyStuff,
    RemoveFromMyStuff,
    RemoveFromContinueWatching,
}
