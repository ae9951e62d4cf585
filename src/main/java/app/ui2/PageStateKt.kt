/*
 * Static composition local that supplies a Typography; without a provider, reads fall back to the
 * default Typography() built by the factory.
 */
package app.ui2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val stateHolder: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf {
    Typography()
}
