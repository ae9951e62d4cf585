/*
 * Tells composables whether a shared-transition layout encloses them; reads default to
 * Unavailable.
 */
package melvovex

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalSharedTransitionAvailability: ProvidableCompositionLocal<TransitionScopeAvailability> =
    compositionLocalOf {
        TransitionScopeAvailability.Unavailable
    }
