/*
 * Holds a composition local of TextTransformation, defaulting to
 * TextTransformation.defaultTransformation(), readable internally through a getter.
 */
package com.galratec.ui.designsystem

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

private val LocalValues = compositionLocalOf { createDefaultValues() }

private fun createDefaultValues() = TextTransformation.defaultTransformation()

internal val localValues: ProvidableCompositionLocal<TextTransformation> get() = LocalValues
