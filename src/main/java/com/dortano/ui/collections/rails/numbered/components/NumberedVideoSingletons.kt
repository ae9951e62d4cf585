/*
 * Holds one shared player lambda that draws nothing, for numbered tiles that need no video
 * content.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.runtime.Composable
import mirovel.NumberedTilePlayerArgs

internal object NumberedVideoSingletons {
    // Player content that renders nothing.
    val numberedVideoCollectionContent: @Composable (NumberedTilePlayerArgs) -> Unit = {}
}
