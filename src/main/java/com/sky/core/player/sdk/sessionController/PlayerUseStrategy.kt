package com.sky.core.player.sdk.sessionController

/** Whether a player serves one session or several: the session mode under the name player code uses. */
typealias PlayerUseStrategy = SessionMode
