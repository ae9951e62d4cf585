/*
 * Pairs a selected tab with a boolean flag, passing both values through unchanged.
 */
package com.dortano.feature.mainnavigation.ui.main

import bottomnavigation.MainBottomTabsState

internal object StateWithFlagMapper {
    suspend fun toStatePair(tab: MainBottomTabsState.Tab?, flag: Boolean): Pair<MainBottomTabsState.Tab?, Boolean> {
        return Pair(tab, flag)
    }
}
