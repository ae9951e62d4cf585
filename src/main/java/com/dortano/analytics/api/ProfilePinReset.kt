/*
 * Fixed string labels for the PIN reset step and its save and cancel actions.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ProfilePinReset(val value: String) {
    ProfilePinReset(value = "profile-pin-reset"),
    ProfilePinResetSave(value = "profile-pin-reset-save"),
    ProfilePinResetCancel(value = "profile-pin-reset-cancel")
}
