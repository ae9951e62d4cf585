package com.galratec.feature.courtsidelive.ui

import b0.h_2
import b0.i_2

/**
 * Holds shared UI values, created once on first access and reused by every caller.
 */
object VelletixLiveDefaults {

    /**
     * Shape with its first two corners set to 16 and the remaining corners left at their defaults.
     */
    val topCornerShape: h_2 = i_2.e(y1.i_2.i(16f), y1.i_2.i(16f))
}
