package com.dortano.ui.core.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the screen is shown full screen, with no top navigation above it. Screens that hide the
 * top navigation provide true; without a provider the screen is not full screen.
 */
val LocalIsFullScreen = compositionLocalOf { false }
