package com.galratec.ui.designsystem

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.TextStyle

/** The style every design-system text style starts from; the typographies override per style. */
val defaultTextStyle: TextStyle = TextStyle.Default

/** The text style content draws with; ProvideContentColorTextStyle merges onto it. */
val LocalTextStyle: ProvidableCompositionLocal<TextStyle> = compositionLocalOf { defaultTextStyle }
