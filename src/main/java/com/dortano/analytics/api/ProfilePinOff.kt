/*
 * Fixed string labels for turning the profile PIN off or cancelling that.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ProfilePinOff(val value: String) {
    ProfilePinOff(value = "profile-pin-off"),
    ProfilePinOffCancel(value = "profile-pin-off-cancel")
}
