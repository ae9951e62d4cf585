/*
 * Reserves blank space under content: the navigation-bar inset plus a further 72 dp, so the last
 * item can sit clear of the bottom bar.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun BottomNavSpacer() {
    Spacer(
        modifier = Modifier
            .navigationBarsPadding()
            .height(72.dp)
    )
}
