/*
 * Chains viewport margins: it reads the ViewportTrackerArea provided by modifiers above, applies
 * the caller's area function, and provides the result under the same key to modifiers below. The
 * upstream area lives in Compose snapshot state, so reads of value track its updates.
 */
package com.dortano.ui.core.compose.viewport

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalProvider
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.modifier.ProvidableModifierLocal

internal class ViewportTrackerAreaModifier(
    private val area: (ViewportTrackerArea) -> ViewportTrackerArea
) : ModifierLocalConsumer, ModifierLocalProvider<ViewportTrackerArea> {

    private val areaState = mutableStateOf(ViewportTrackerArea())

    private var currentArea: ViewportTrackerArea
        get() = areaState.value
        set(value) {
            areaState.value = value
        }

    override val key: ProvidableModifierLocal<ViewportTrackerArea>
        get() = viewportAreaKey

    /**
     * Computed on every read; before the first update, it transforms an area with zero margins.
     */
    override val value: ViewportTrackerArea
        get() = area.invoke(currentArea)

    override fun onModifierLocalsUpdated(scope: ModifierLocalReadScope) {
        // Reads the parent's value under the same key that this modifier also provides.
        currentArea = with(scope) { viewportAreaKey.current }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewportTrackerAreaModifier) return false
        return other.area == area
    }

    override fun hashCode(): Int = area.hashCode()
}
