/*
 * A message that reports TIME_SIGNAL. Its splice time starts null and is assigned later. toString
 * shows "not set" until then and appends the base fields.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the time signal message type
 */
@Instrumented
class TimeSignalMessage : AbstractScte35Message() {
    override val type: MessageType
        get() = MessageType.TIME_SIGNAL

    var spliceTime: SpliceTime? = null

    override fun toString(): String {
        return "TimeSignal{" + "time=" + (if (spliceTime == null) "not set" else spliceTime) + ", " + super.toString() + '}'
    }
}
