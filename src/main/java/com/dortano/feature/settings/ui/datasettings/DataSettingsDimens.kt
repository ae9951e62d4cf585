package com.dortano.feature.settings.ui.datasettings

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * All three spacings share 16.dp; changing one does not change the others.
 */
val horizontalPadding = 16.dp
val verticalPadding = 16.dp
val iconSpacing = 16.dp
val labelFontSize = 14.sp

/** The data settings screen's spacing between items, card padding, card corners and body text size. */
internal val ItemSpacing = verticalPadding
internal val ContentPadding = horizontalPadding
internal val CornerRadius = 8.dp
internal val BodyFontSize = 16.sp
