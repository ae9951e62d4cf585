package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * An abstract implementation of {@link Scte35Message} that so far only contains the
 * {@link SpliceInfoSection} common to all message types.
 */
@Instrumented
abstract class AbstractScte35Message : Scte35Message {

    /**
     * Stays null until a parsed splice info section is assigned to the message.
     */
    override var spliceInfo: SpliceInfoSection? = null

    /**
     * A missing section prints as "not set" instead of "null".
     */
    override fun toString() = "spliceInfoSection=${spliceInfo ?: "not set" }"
}
