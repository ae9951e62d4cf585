/*
 * Gives composables access to ImageDependencies through the composition.
 */
package com.dortano.ui.image.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalImageDependencies: ProvidableCompositionLocal<ImageDependencies> =
    staticCompositionLocalOf {
        createDefaultDependencies()
    }

private fun createDefaultDependencies(): ImageDependencies {
    // Always returns the same ImageDependencies2 object.
    return ImageDependencies2
}
