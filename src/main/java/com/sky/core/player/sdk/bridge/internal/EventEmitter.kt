/*
 * Broadcasts string updates and named long values to each listener in the list, in list order.
 */
package com.sky.core.player.sdk.bridge.internal

import java.util.Collections

public class EventEmitter {
	val listeners: MutableList<EventListener> = Collections.synchronizedList(mutableListOf())
	internal fun emitUpdate(updateType: String, updateValue: String) {
		listeners.forEach { it.onUpdate(updateType, updateValue) }
	}
	internal fun emitLongValue(longValue: Long, longValueName: String) {
		// Listeners get the name first, then the value.
		listeners.forEach { it.onLongValue(longValueName, longValue) }
	}
}
