package com.sky.core.player.sdk.log

/**
 * Steps of a session in the startup log; Started opens the phase and Playing, the last constant,
 * closes it (see Event).
 */
enum class SessionEventType { Started, AdvertisingReady, Playing }
