/*
 * Pairs each subtitle state's reported id with a private short status name.
 */
package com.dortano.analytics.api

public enum class SubtitlesStatus(public open val id: String, private val statusName: String) {
    Enabled("subtitles-enabled", "enabled"),
    Disabled("subtitles-disabled", "disabled"),
}
