/*
 * Observable Int property delegate that logs every assignment and notifies the controller only
 * when the value really changes. It hands the controller pendingIndexChange, read and reset to
 * false by getAndSet.
 */
package com.sky.core.player.sdk.playlist

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import logging.Logger2

internal class CurrentIndexProperty(
    initialValue: Int,
    private val controller: PlaylistControllerImpl,
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val newIndex = newValue
        val oldIndex = oldValue
        Logger2.i(controller.logTag, "currentIndex changed: old=$oldIndex, new=$newIndex")

        // Assigning an equal value, such as 2 to 2, is still logged but neither notifies the
        // controller nor clears the pending flag.
        if (oldIndex != newIndex) {
            // Consume the pending flag and hand it to the controller
            controller.onCurrentIndexChanged(controller.pendingIndexChange.getAndSet(false))
        }
    }
}
