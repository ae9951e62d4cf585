/*
 * Callbacks for emitted values; EventEmitter calls only onUpdate and onLongValue.
 */
package com.sky.core.player.sdk.bridge.internal

public interface EventListener {
	public fun onUpdate(updateType: String, updateValue: String)
	public fun onDoubleValue(doubleValueName: String, doubleValue: Double)
	public fun onIntValue(intValue: Int)
	public fun onLongValue(longValueName: String, longValue: Long)
}
