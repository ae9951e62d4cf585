package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.MessageType
import dispatch.KeyProvider

/**
 * SPLICE_NULL message carries no fields of its own; everything except the type and text form is
 * handled by the base class.
 */
public class SpliceNullMessage : AbstractScte35Message() {
    // Accessor is chosen by the index reduced modulo the runtime key; other indices go to the base class.
    private fun dispatchSpliceNullMessageFields(fieldIndex: Int, vararg parameters: Any?): Any? =
        when (val reducedIndex = fieldIndex % (0x4a65877e xor KeyProvider.key())) {
            2543 -> type
            // Text form only wraps the base class text.
            5791 -> "SpliceNullMessage{${super.toString()}}"
            else -> super.dispatch(reducedIndex, *parameters)
        }

    override fun toString(): String {
        return dispatchSpliceNullMessageFields(140211) as String
    }


    /**
     * Unmatched indices, already reduced, fall through to the base class dispatch.
     */
    public override fun dispatch(idx: Int, vararg parameters: Any?): Any? {
        return dispatchSpliceNullMessageFields(idx, *parameters)
    }

    override val type: MessageType = MessageType.SPLICE_NULL
}
