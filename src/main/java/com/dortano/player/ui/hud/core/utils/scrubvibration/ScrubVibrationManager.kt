package com.dortano.player.ui.hud.core.utils.scrubvibration

import kotlinx.coroutines.flow.Flow

/**
 * ScrubVibrationManager provides functionality to trigger haptic vibrations (scrub feedback vibration)
 * based on the scrub position. The vibration is triggered when the scrub rate is slightly forward or
 * the scrub direction has changed.
 */
interface ScrubVibrationManager {
    /**
     * Returns only the items that caused a vibration, with the vibration already fired.
     */
    fun captureScrubInfo(dataFlow: Flow<ScrubInfo>): Flow<ScrubInfo>
}
