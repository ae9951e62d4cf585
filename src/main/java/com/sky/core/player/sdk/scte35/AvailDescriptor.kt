/*
 * Holds the parsed fields of an avail splice descriptor as mutable values that start at zero. The
 * properties named in the SpliceDescriptor interface are overridden here, and toString renders
 * every field on one line.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AvailDescriptor : SpliceDescriptor {
    override var spliceDescriptorTag: Byte = 0
    override var descriptorLength: Byte = 0
    override var identifier = 0
    var providerAvailId = 0

    override fun toString(): String {
        return "AvailDescriptor{" +
                "descriptorTag=" + spliceDescriptorTag +
                ", descriptorLength=" + descriptorLength +
                ", identifier=" + identifier +
                ", providerAvailId=" + providerAvailId +
                '}'
    }
}
