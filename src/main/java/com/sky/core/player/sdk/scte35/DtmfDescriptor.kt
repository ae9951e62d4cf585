/*
 * Holds the fields of a DTMF splice descriptor as mutable values that start at zero, plus an
 * optional byte array.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class DtmfDescriptor : SpliceDescriptor {
    override var spliceDescriptorTag: Byte = 0
    override var descriptorLength: Byte = 0
    override var identifier = 0
    var preroll: Byte = 0
    var dtmfCount: Byte = 0
    /**
     * Null until assigned; toString then prints "not set", otherwise it prints the array object's
     * default form rather than its bytes.
     */
    var dtmfBytes: ByteArray? = null

    override fun toString(): String {
        return "DtmfDescriptor{" +
                "descriptorTag=" + spliceDescriptorTag +
                ", descriptorLength=" + descriptorLength +
                ", identifier=" + identifier +
                ", preroll=" + preroll +
                ", dtmfCount=" + dtmfCount +
                ", dtmfBytes=" + (dtmfBytes ?: "not set") +
                '}'
    }
}
