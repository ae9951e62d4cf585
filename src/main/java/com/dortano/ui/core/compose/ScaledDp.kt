package com.dortano.ui.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * [value] dp scaled by the user's font scale, as sp is: a gap next to text-sized content (the
 * orbiters of the bottom bar and the kids top bar) grows with the text. At font scale 1.5,
 * scaledDp(16) is 24dp.
 */
@Composable
@ReadOnlyComposable
fun scaledDp(value: Int): Dp = (value * LocalDensity.current.fontScale).dp
