/*
 * The possible post-notification permission states that PermissionStateHandler reports.
 */
package com.dortano.feature.cloudmessaging.permission

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PermissionState {
    Granted,
    Denied,
    DeniedPermanently,
    NeverAsked,
}
