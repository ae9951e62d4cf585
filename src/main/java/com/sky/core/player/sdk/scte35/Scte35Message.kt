package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A SCTE-35 message.
 * <p>
 * In SCTE-35, a message always consists of a {@link SpliceInfoSection} that contains the splice
 * information common for all message types.
 */
@Instrumented
interface Scte35Message {
    /**
     * Returns the overall message type.
     *
     * @return message type
     */
    val type: MessageType

    /**
     * Splice info of this message
     */
    val spliceInfo: SpliceInfoSection?
}
