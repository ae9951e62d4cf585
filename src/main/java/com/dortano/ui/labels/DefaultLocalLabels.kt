/*
 * Serves as the default Labels and answers each lookup from the overrides map first. Plain lookups
 * then fall back to "[label]" or to the key itself. Composable lookups instead try, only in
 * inspection mode, a string resource named "__preview__" plus the key, formatted through
 * PluralFormatter, and finally fall back to the resource entry name or the key.
 */
package com.dortano.ui.labels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import java.util.Locale
import plurals.PluralFormatter

internal class DefaultLocalLabels(private val overrides: Map<Any, String> = emptyMap()) : Labels {

    /**
     * Overrides are looked up with the Int resId as the map key.
     */
    override fun getString(resId: Int, smartCount: Int): String = overrides[resId] ?: "[label]"

    override fun resIdToString(resId: Int): String = "$resId"

    override fun get(resId: Int, vararg substitutions: Pair<String, String>, quantity: Int): String = overrides[resId] ?: "[label]"

    /**
     * The order is override, then the preview template formatted for smartCount, then the resource
     * entry name. Because of this, a missing preview still shows a readable key.
     */
    @Composable
    override fun getLabel(resId: Int, smartCount: Int): String = overrides[resId] ?: previewLabel(toLabelKey(resId), smartCount) ?: toLabelKey(resId)

    @Composable
    override fun getLabel(resId: Int, vararg substitutions: Pair<String, String>, quantity: Int): String = overrides[resId] ?: previewLabel(toLabelKey(resId), *substitutions, quantity = quantity) ?: toLabelKey(resId)

    override fun get(key: String, vararg substitutions: Pair<String, String>, quantity: Int): String = overrides[key] ?: key

    @Composable
    override fun getLabel(key: String, vararg substitutions: Pair<String, String>, quantity: Int): String = overrides[key] ?: previewLabel(key, *substitutions, quantity = quantity) ?: key

    override fun hasKey(key: String): Boolean = overrides.containsKey(key)

    @Composable
    private fun previewLabel(key: String, smartCount: Int): String? {
        // Returns null when not in inspection mode or when no preview resource exists, so that
        // callers can fall back.
        val previewTemplate = previewLabel(key) ?: return null
        @Suppress("DEPRECATION") val locale = Locale.getDefault()
        return PluralFormatter.default.formatCount(previewTemplate, locale, smartCount)
    }

    @Composable
    private fun previewLabel(key: String, vararg substitutions: Pair<String, String>, quantity: Int = 1): String? {
        val previewTemplate = previewLabel(key) ?: return null
        val locale = Locale.getDefault()
        return PluralFormatter.default.format(previewTemplate, locale, arrayOf(*substitutions), quantity)
    }

    @Composable
    private fun previewLabel(key: String): String? {
        if (!LocalInspectionMode.current) return null
        val previewMarkerName = "__preview__$key"
        val context = LocalContext.current
        val resources = context.resources
        // getIdentifier returns 0 when no resource has that name, which is why the check is > 0.
        val previewResId = resources.getIdentifier(previewMarkerName, "string", context.packageName)
        return if (previewResId > 0) {
            // A resource whose text equals its own marker name is treated as unset and gives null.
            stringResource(previewResId).takeIf { it != previewMarkerName }
        } else {
            null
        }
    }

    /**
     * Reads the resource name, so an unknown resId makes getResourceEntryName throw
     * Resources.NotFoundException.
     */
    @Composable
    @ReadOnlyComposable
    private fun toLabelKey(resId: Int): String = LocalContext.current.resources.getResourceEntryName(resId)
}
