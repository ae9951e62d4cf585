package com.sky.core.player.sdk.userExperience

/**
 * Whether the user-experience heartbeat subscription is running. A heartbeat starts only from
 * STOPPED, and stopping it completes the manager's stopped signal.
 */
enum class HeartbeatState {
    STARTED,
    STOPPED,
}
