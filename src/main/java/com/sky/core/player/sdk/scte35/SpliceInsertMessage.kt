/*
 * Joins the shared SCTE-35 message base with a splice insert payload. The payload starts null and
 * is set after construction. Until then, toString prints "not set".
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the splice insert message type
 */
@Instrumented
class SpliceInsertMessage : AbstractScte35Message() {
    override val type: MessageType
        get() = MessageType.SPLICE_INSERT

    var spliceInsert: SpliceInsert? = null

    override fun toString(): String {
        return "SpliceInsert{" + "spliceInsert=" + (if (spliceInsert == null) "not set" else spliceInsert) + ", " + super.toString() + '}'
    }
}
