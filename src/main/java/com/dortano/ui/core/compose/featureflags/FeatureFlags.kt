/*
 * Lets callers read a flag as Compose State through whichever UiFeatureFlags the nearest
 * LocalUiFeatureFlags provider supplies.
 */
package com.dortano.ui.core.compose.featureflags

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.features.FeatureFlag
import app.features.FeatureFlags

@Composable
fun FeatureFlags.Default.isEnabled(feature: FeatureFlag): State<Boolean> {
    return LocalUiFeatureFlags.current.isEnabled(feature)
}
