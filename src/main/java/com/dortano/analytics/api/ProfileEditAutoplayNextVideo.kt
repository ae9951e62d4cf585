/*
 * Fixed string labels for switching next-video autoplay on or off during a profile edit.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ProfileEditAutoplayNextVideo(val value: String) {
    ProfileEditAutoplayNextVideoOn(value = "profile-edit-autoplay-next-video-on"),
    ProfileEditAutoplayNextVideoOff(value = "profile-edit-autoplay-next-video-off")
}
