/*
 * A message with no payload of its own. It reports SPLICE_NULL as its type and prints only the
 * base fields.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class SpliceNullMessage : AbstractScte35Message() {
    override val type: MessageType
        get() = MessageType.SPLICE_NULL

    override fun toString(): String {
        return "SpliceNullMessage{" + super.toString() + '}'
    }
}
