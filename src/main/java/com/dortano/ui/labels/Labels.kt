package com.dortano.ui.labels

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/**
 * Interface providing localized string access
 */
@SuppressLint("ComposeUnstableReceiver")
public interface Labels {
    /**
     * Get localized string by resource ID
     */
    public fun getString(@StringRes resId: Int, smartCount: Int = 1): String

    /**
     * Get raw string for the resource ID
     */
    public fun resIdToString(@StringRes resId: Int): String

    /**
     * Get formatted string with substitutions
     */
    public fun get(@StringRes resId: Int, vararg substitutions: Pair<String, String>, quantity: Int = 1): String

    /**
     * Same as [get] for a resource ID, under the name most callers use
     */
    public fun getFormattedString(@StringRes resId: Int, vararg substitutions: Pair<String, String>, quantity: Int = 1): String =
        get(resId, *substitutions, quantity = quantity)

    /**
     * Get localized string by resource ID as a Composable, making it recomposable/react to the changes
     */
    @Composable
    public fun getLabel(@StringRes resId: Int, smartCount: Int): String = getString(resId, smartCount)

    /**
     * Get localized formatted string by resource ID as a Composable, making it recomposable/react to the changes
     */
    @Composable
    public fun getLabel(@StringRes resId: Int, vararg substitutions: Pair<String, String>, quantity: Int): String = get(resId, *substitutions, quantity = quantity)

    /**
     * Get string by key with optional count and substitutions.
     *
     * Parameters:
     * - `key`: Unique lookup key for the label.
     * - `substitutions`: Named tokens and their replacement values.
     * - `quantity`: Numeric value used for pluralization or smart count selection where applicable.
     */
    public fun get(key: String, vararg substitutions: Pair<String, String>, quantity: Int = 1): String

    /**
     * Get string by key with optional count and substitutions as a Composable, making it recomposable/react to the changes
     *
     * Parameters:
     * - `key`: Unique lookup key for the label.
     * - `substitutions`: Named tokens and their replacement values.
     * - `quantity`: Numeric value used for pluralization or smart count selection where applicable.
     */
    @Composable
    public fun getLabel(key: String, vararg substitutions: Pair<String, String>, quantity: Int): String = get(key, *substitutions, quantity = quantity)

    /**
     * Checks if a provided key exists in the store.
     *
     * Parameters:
     * - `key`: Lookup key to test for presence.
     *
     * Returns:
     * - `true` if the key is present; `false` otherwise.
     */
    public fun hasKey(key: String): Boolean

    /** The label stored under [labelKey], with its placeholders replaced by [substitutions]. */
    public fun getLabelByKey(labelKey: String, vararg substitutions: Pair<String, String>): String =
        get(labelKey, *substitutions)
}
