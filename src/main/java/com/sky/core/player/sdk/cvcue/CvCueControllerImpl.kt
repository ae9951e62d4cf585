package com.sky.core.player.sdk.cvcue

/**
 * The name the player's session module (di/PlayerDiModule) builds the cue registry under: the
 * [CvCueRegistry] that validates cues and registers their triggers with a [CvCueTriggerController].
 */
internal typealias CvCueControllerImpl = CvCueRegistry
