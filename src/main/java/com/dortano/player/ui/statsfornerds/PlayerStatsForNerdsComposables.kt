package com.dortano.player.ui.statsfornerds

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * This holds the shared pieces that PlayerStatsForNerds uses to build its lazy list.
 */
object PlayerStatsForNerdsComposables {

    /**
     * This val represents a playerStats Composable that has just 12.dp Spacer to separate any Composable
     * from the one inside.
     */
    val playerStatsComposable: @Composable LazyItemScope.() -> Unit = {
        // Spacer to separate the section from the previous one
        Spacer(modifier = Modifier.height(12.dp))
    }
}
