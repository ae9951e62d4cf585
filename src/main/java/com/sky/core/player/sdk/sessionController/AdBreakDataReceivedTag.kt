package com.sky.core.player.sdk.sessionController

/**
 * A function lambda that provides the log message for onAdBreakDataReceived.
 */
private fun AdBreakDataReceivedTag(): () -> String = { "$AdBreakDataReceivedTag" }
