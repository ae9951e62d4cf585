/*
 * Fixed string labels for saving or cancelling a new profile PIN.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ProfilePinNew(val value: String) {
    ProfilePinNewSave(value = "profile-pin-new-save"),
    ProfilePinNewCancel(value = "profile-pin-new-cancel")
}
