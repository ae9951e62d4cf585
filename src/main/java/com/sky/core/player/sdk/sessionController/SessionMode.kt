package com.sky.core.player.sdk.sessionController

/**
 * Whether one session or several are handled.
 */
internal enum class SessionMode {
    SINGLE_SESSION,

    MULTIPLE_SESSION,
}
