package com.dortano.ui.core.compose

import androidx.compose.ui.graphics.Color

// Placeholder colours of the cast drawer menu (no art for them): text stays readable on each
// background and the divider stands apart from it.
val BackgroundDark = Color(0xFF1A1A1A)
val BackgroundLight = Color(0xFFFFFFFF)
val DividerDark = Color(0xFF4A4A4A)
val DividerLight = Color(0xFFCCCCCC)
val TextDark = Color(0xFFFFFFFF)
val TextLight = Color(0xFF111111)
