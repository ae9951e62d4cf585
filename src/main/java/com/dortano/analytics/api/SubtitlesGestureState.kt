/*
 * Subtitle gesture on and off states, each pairing a gesture id string with a separate subtitle
 * status name string.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class SubtitlesGestureState(
    val id: String,
    val statusName: String
) {
    Enabled(
        id = "toggle-subtitles-gesture-on",
        statusName = "toggle-subtitles-on"
    ),
    Disabled(
        id = "toggle-subtitles-gesture-off",
        statusName = "toggle-subtitles-off"
    )
}
