/*
 * A message subtype that carries one optional SpliceInsert and reports MessageType.SPLICE_INSERT.
 * Its switch handles the type, the spliceInsert getter and setter, and the string form. Every
 * other reduced index goes to AbstractScte35Message.dispatch, so base-class fields stay reachable
 * through this class's single entry point.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.MessageType
import dispatch.KeyProvider

public class SpliceInsertMessage : AbstractScte35Message() {

    // Accessor is chosen by the index reduced modulo the runtime key; other indices go to the base class.
    private fun dispatchSpliceInsertMessageFields(fieldIndex: Int, vararg parameters: Any?): Any? =
        when (val reducedIndex = fieldIndex % (0x4a65877e xor KeyProvider.key())) {
            2543 -> type
            5791 -> "SpliceInsert{spliceInsert=${spliceInsert ?: "not set"}, ${super.toString()}}"
            3 -> {
                // The nullable cast lets callers clear spliceInsert as well as set it.
                spliceInsert = parameters[0] as SpliceInsert?
                null
            }

            // Unmatched indices are passed to the base class already reduced, so the base class
            // sees the reduced value rather than the caller's original idx.
            2 -> spliceInsert
            else -> super.dispatch(reducedIndex, *parameters)
        }

    override fun toString(): String {
        return dispatchSpliceInsertMessageFields(494591) as String
    }


    public override fun dispatch(idx: Int, vararg parameters: Any?): Any? {
        return dispatchSpliceInsertMessageFields(idx, *parameters)
    }

    override val type: MessageType = MessageType.SPLICE_INSERT
    public var spliceInsert: SpliceInsert? = null
}
