package insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * The space a collection drawn from the top of the screen (the showcase carousel) leaves above its
 * tiles: the status bar's height, which its top gradient also covers.
 */
val collectionTopInset: Dp
    @Composable get() = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
