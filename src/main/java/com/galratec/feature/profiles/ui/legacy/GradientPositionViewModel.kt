/*
 * Keeps a GradientPosition in the ViewModel's SavedStateHandle under a fixed key, so the value
 * survives configuration changes; reads return null until a value is set.
 */
package com.galratec.feature.profiles.ui.legacy

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortano.ui.core.components.GradientPosition
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * ViewModel to allow for configuration change persistence of [GradientPosition]
 */
internal class GradientPositionViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Every read and write goes straight to the handle, and setting null stores null under the
     * key.
     */
    var position: GradientPosition? by SavedStateDelegate(savedStateHandle, "gradient_position")

    class SavedStateDelegate(
        private val savedStateHandle: SavedStateHandle,
        private val key: String,
    ) : ReadWriteProperty<Any, GradientPosition?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): GradientPosition? =
            savedStateHandle.get<GradientPosition>(key)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: GradientPosition?) {
            savedStateHandle.set(key, value)
        }
    }

    companion object
}
