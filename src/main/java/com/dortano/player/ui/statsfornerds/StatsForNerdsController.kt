/*
 * Contract for showing or hiding the stats overlay and observing its nullable state.
 */
package com.dortano.player.ui.statsfornerds

import kotlinx.coroutines.flow.Flow

interface StatsForNerdsController {
    fun show()

    fun hide()

    val state: Flow<PlayerStatsForNerdsState?>
}
