/*
 * Holds the fields of a DTMF splice descriptor as mutable properties with zero defaults, and
 * prints them all in toString.
 */
package com.sky.core.player.sdk.addon.scte35Parser

class DtmfDescriptor : SpliceDescriptor {
    override var spliceDescriptorTag: Byte = 0
    override var descriptorLength: Byte = 0
    override var identifier = 0
    var preroll: Byte = 0
    var dtmfCount: Byte = 0
    /**
     * Stays null until assigned; toString then prints "not set" instead of the array contents.
     */
    var dtmfBytes: ByteArray? = null

    override fun toString(): String {
        return "DtmfDescriptor{" +
            "descriptorTag=" + spliceDescriptorTag +
            ", descriptorLength=" + descriptorLength +
            ", identifier=" + identifier +
            ", preroll=" + preroll +
            ", dtmfCount=" + dtmfCount +
            ", dtmfBytes=" + (dtmfBytes?.contentToString() ?: "not set") +
            '}'
    }
}
