/*
 * Callback name used as the prefix of ad-break log messages.
 */
package com.sky.core.player.sdk.sessionController

internal const val AdBreakDataReceivedTag = "onAdBreakDataReceived"
