/*
 * Models the app as either backgrounded, with no further detail, or foregrounded with login and
 * network flags.
 */
package com.dortano.feature.asyncnotifications.broker

public sealed interface SystemState {
    public data class Foreground(
        val userAuthenticated: Boolean,
        val networkConnected: Boolean,
    ) : SystemState

    public data object Background : SystemState
}
