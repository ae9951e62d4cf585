/*
 * Declares a two-state started/stopped enum that, being private, is visible only within this file.
 */
package com.sky.core.player.sdk.userExperience

private enum class SessionState {
    STARTED,
    STOPPED
}
