package com.dortano.ui.labels

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal to provide the labels provider throughout the Compose hierarchy
 * Uses a default DefaultLocalLabels implementation that will be overridden in your app
 */
public val LocalLabels: ProvidableCompositionLocal<Labels> = staticCompositionLocalOf { createDefaultLabels() }

/**
 * Creates a default Labels implementation for LocalLabels composition local
 */
private fun createDefaultLabels(): Labels {
    // The default only knows resource entry names and preview strings, so the app must provide its
    // own Labels.
    return DefaultLocalLabels()
}

/**
 * Composable convenience function to get labels
 *
 * Usage:
 * ```
 * val helpText = label(R.string.SHORTCUT_HELP, 1)
 * ```
 */
@Composable
public fun label(
    @StringRes resId: Int,
    quantity: Int
): String {
    // Goes to the smartCount overload of getLabel, so quantity here is the smart count rather than
    // a plural quantity.
    return LocalLabels.current.getLabel(resId, quantity)
}

/**
 * Composable convenience function to get labels with arguments
 *
 * Usage:
 * ```
 * val helpText = label(R.string.SHORTCUT_HELP)
 * ```
 */
@Composable
public fun label(
    @StringRes resId: Int,
    vararg substitutions: Pair<String, String>,
    quantity: Int = 1
): String {
    // A static CompositionLocal is read here; replacing the provided Labels recomposes the whole
    // subtree below the provider.
    return LocalLabels.current.getLabel(resId, *substitutions, quantity = quantity)
}

/**
 * Composable convenience function to get labels by key
 *
 * Usage:
 * ```
 * val helpText = label("app_med_shortcut_set_reminder_action")
 * ```
 */
@Composable
public fun label(
    key: String,
    vararg substitutions: Pair<String, String>,
    quantity: Int = 1
): String {
    return LocalLabels.current.getLabel(key, *substitutions, quantity = quantity)
}
