package com.dortano.ui.core.compose.featureflags

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Use the CompositionLocal to get the [UiFeatureFlags] instance on specific composable level.
 */
val LocalUiFeatureFlags = staticCompositionLocalOf<UiFeatureFlags> { createDefaultUiFeatureFlags() }

/**
 * Returns flags that are always false.
 */
private fun createDefaultUiFeatureFlags(): UiFeatureFlags {
    // Built with no pairs, so every lookup misses and falls back to false.
    return DefaultUiFeatureFlags()
}

@Composable
fun rememberUiFeatureFlags(featureFlags: FeatureFlags): UiFeatureFlags {
    // Not keyed on featureFlags, so a different instance passed later is ignored and the first one
    // is kept.
    return remember {
        DelegatingUiFeatureFlags(featureFlags)
    }
}

private class DelegatingUiFeatureFlags(
    private val featureFlags: FeatureFlags,
) : UiFeatureFlags {

    @Composable
    override fun isEnabled(feature: FeatureFlag): State<Boolean> {
        // Reads the current value synchronously so the first frame shows it before the observation
        // starts.
        val currentValue = remember(featureFlags, feature) { featureFlags.isEnabled(feature) }
        // Restarts the collection whenever the flags instance or the feature changes, and cancels
        // it when this leaves composition.
        return produceState(initialValue = currentValue, featureFlags, feature) {
            featureFlags.observe(feature).collect {
                value = it
            }
        }
    }
}

/**
 * A simplified interface for **UI-specific** [FeatureFlags] that returns [State] instead of [kotlinx.coroutines.flow.Flow].
 * This interface is meant for Compose usage and should be used where Compose-integration is required.
 * For regular UI usage, use [FeatureFlags].
 */
interface UiFeatureFlags {

    /**
     * Returns whether the given [FeatureFlag] is enabled, in a Compose-friendly way.
     */
    @Composable
    fun isEnabled(feature: FeatureFlag): State<Boolean>
}

private class DefaultUiFeatureFlags(
    vararg featureFlags: Pair<FeatureFlag, Boolean>,
) : UiFeatureFlags {

    private val flagValues = featureFlags.toMap()

    @Composable
    override fun isEnabled(feature: FeatureFlag): State<Boolean> {
        // Not keyed on feature, so one call site keeps its first answer even if a different
        // feature is passed later.
        return remember {
            mutableStateOf(flagValues[feature] ?: false)
        }
    }
}
