/*
 * Holds a single shared composable lambda instance that only draws BottomNavSpacer.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import androidx.compose.runtime.Composable
import com.dortano.feature.search.ui.components.BottomNavSpacer

object KidsSearchScreenSingletons {
    val lambda: @Composable () -> Unit = {
        BottomNavSpacer()
    }
}
