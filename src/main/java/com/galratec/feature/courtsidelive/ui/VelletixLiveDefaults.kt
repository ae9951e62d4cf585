package com.galratec.feature.courtsidelive.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Holds shared UI values, created once on first access and reused by every caller.
 */
object VelletixLiveDefaults {

    /**
     * Shape with its first two corners set to 16 and the remaining corners left at their defaults.
     */
    val topCornerShape: RoundedCornerShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
}
