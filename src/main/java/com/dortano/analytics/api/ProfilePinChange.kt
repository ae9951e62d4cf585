/*
 * Fixed string labels for the PIN change step and its save and cancel actions.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ProfilePinChange(val value: String) {
    ProfilePinChange(value = "profile-pin-change"),
    ProfilePinChangeSave(value = "profile-pin-change-save"),
    ProfilePinChangeCancel(value = "profile-pin-change-cancel")
}
