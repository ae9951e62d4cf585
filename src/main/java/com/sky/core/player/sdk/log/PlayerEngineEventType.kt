package com.sky.core.player.sdk.log

/**
 * Steps of the player engine item in the startup log; Created opens the phase and Loaded, the
 * last constant, closes it (see Event).
 */
enum class PlayerEngineEventType { Created, Loading, Loaded }
