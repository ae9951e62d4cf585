package com.sky.core.player.sdk.cvcue

/**
 * The name the player's session module (di/PlayerDiModule) binds the cue registry under: the
 * provider side that can also reject cues, [CvCueFilter].
 */
internal typealias CvCueSettings = CvCueFilter
