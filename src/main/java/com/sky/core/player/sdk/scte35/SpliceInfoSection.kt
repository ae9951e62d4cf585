/*
 * Holds the header fields of an SCTE-35 splice info section as mutable properties that are filled
 * in after construction. The constructor only checks the table id. Descriptors collect in a list
 * that exists from the start. toString writes every field into one string.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class SpliceInfoSection(id: Byte) {

    companion object {
        private const val TABLE_ID = 0xFC
    }

    var sectionSyntaxIndicator = false
    var privateIndicator = false
    var sectionLength = 0
    var protocolVersion: Byte = 0
    var encryptedPacket = false
    var encryptionAlgorithm: Byte = 0
    var ptsAdjustment: Long = 0
    var cwIndex: Byte = 0
    var tier = 0
    var spliceCommandLength = 0
    var spliceCommandType: Byte = 0
    var spliceDescriptorLoopLength = 0
    val spliceDescriptors: MutableList<SpliceDescriptor> = ArrayList()
    var crc32 = 0

    init {
        // TABLE_ID is an Int, and toByte() turns 0xFC into the signed byte -4. Any other id throws
        // IllegalArgumentException, and no object is created.
        require(id == TABLE_ID.toByte()) { "Splice info section did not equal 0xFC.  Input value was $id" }
    }

    override fun toString(): String {
        return "SpliceInfoSection{" + "sectionSyntaxIndicator=" + sectionSyntaxIndicator + ", privateIndicator=" + privateIndicator + ", sectionLength=" + sectionLength + ", protocolVersion=" + protocolVersion + ", encryptedPacket=" + encryptedPacket + ", encryptionAlgorithm=" + encryptionAlgorithm + ", ptsAdjustment=" + ptsAdjustment + ", cwIndex=" + cwIndex + ", tier=" + tier + ", spliceCommandLength=" + spliceCommandLength + "\n" + ", spliceCommandType=" + spliceCommandType + ", spliceDescriptorLoopLength=" + spliceDescriptorLoopLength + ", spliceDescriptors=" + spliceDescriptors + ", crc32=" + crc32 + '}'
    }
}
