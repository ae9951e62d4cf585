/*
 * Provides tile dimensions through a composition local, defaulting to MediumTileDimensionProvider.
 */
package app.format

import androidx.compose.runtime.compositionLocalOf

internal val LocalTileDimensionProvider = compositionLocalOf { createDefaultProvider() }

private fun createDefaultProvider(): TileDimensionProvider = MediumTileDimensionProvider()
