/*
 * A message subtype that carries one optional SpliceTime and reports MessageType.TIME_SIGNAL. It
 * has the same layout as the splice insert message: a local switch for type, the spliceTime getter
 * and setter, and the string form. All other reduced indices are delegated to the base class
 * dispatch.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.MessageType
import dispatch.KeyProvider

public class TimeSignalMessage : AbstractScte35Message() {

    // Accessor is chosen by the index reduced modulo the runtime key; other indices go to the base class.
    private fun dispatchTimeSignalMessageFields(fieldIndex: Int, vararg parameters: Any?): Any? =
        when (val reducedIndex = fieldIndex % (0x4a65877e xor KeyProvider.key())) {
            2543 -> type
            // A present spliceTime is formatted by SpliceTime.toString, which goes through that
            // class's own switch. A null value prints as "not set".
            5791 -> "TimeSignal{time=${spliceTime ?: "not set"}, ${super.toString()}}"
            3 -> {
                spliceTime = parameters[0] as SpliceTime?
                null
            }

            2 -> spliceTime
            else -> super.dispatch(reducedIndex, *parameters)
        }

    override fun toString(): String {
        return dispatchTimeSignalMessageFields(464041) as String
    }


    public override fun dispatch(idx: Int, vararg parameters: Any?): Any? {
        return dispatchTimeSignalMessageFields(idx, *parameters)
    }

    override val type: MessageType = MessageType.TIME_SIGNAL
    /**
     * Starts as null until it is set directly or through the reduced index 3.
     */
    public var spliceTime: SpliceTime? = null
}
