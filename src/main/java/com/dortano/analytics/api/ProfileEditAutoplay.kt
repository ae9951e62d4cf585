/*
 * Fixed kebab-case string labels for the two autoplay states of a profile edit.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ProfileEditAutoplay(val value: String) {
    ProfileEditAutoplayOn(value = "profile-edit-autoplay-on"),
    ProfileEditAutoplayOff(value = "profile-edit-autoplay-off")
}
