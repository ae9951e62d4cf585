/*
 * Shows a LoadingWorm spanning the full width, centered horizontally and raised above the vertical
 * middle.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import com.dortano.ui.core.compose.loading.LoadingWorm

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // A vertical bias of -0.5 sits halfway between the top edge (-1) and the center (0).
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = BiasAlignment(0f, -.5f),
    ) {
        LoadingWorm()
    }
}
