/*
 * Maps each message-type byte to a constant and looks constants up by that byte.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class MessageType(private val id: Byte) {
    SPLICE_NULL(0x00),
    SPLICE_SCHEDULE(0x04),
    SPLICE_INSERT(0x05),
    TIME_SIGNAL(0x06),
    BANDWIDTH_RESERVATION(0x07),
    /**
     * 0xFF is outside Byte's signed range, so it is converted and stored as -1.
     */
    PRIVATE_COMMAND(0xFF.toByte());

    companion object {
        /**
         * Scans every entry in order and returns null for any byte that matches none.
         */
        fun valueOfId(id: Byte): MessageType? {
            for (e in entries) {
                if (id == e.id) return e
            }
            return null
        }
    }
}
