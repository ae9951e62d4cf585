/*
 * Holds the decoded fields of one SCTE-35 splice info section as mutable internal properties, plus
 * a descriptor list. The constructor accepts only table_id 0xFC and throws
 * IllegalArgumentException otherwise. toString prints every field, including the descriptors
 * through the list's own toString.
 */
package com.sky.core.player.sdk.addon.scte35Parser

class SpliceInfoSection(tableId: Byte) {
    internal var sectionSyntaxIndicator: Boolean = false
    internal var privateIndicator: Boolean = false
    internal var sectionLength: Int = 0
    internal var protocolVersion: Byte = 0
    internal var encryptedPacket: Boolean = false
    internal var encryptionAlgorithm: Byte = 0
    internal var ptsAdjustment: Long = 0
    internal var cwIndex: Byte = 0
    internal var tier: Int = 0
    internal var spliceCommandLength: Int = 0
    internal var spliceCommandType: Byte = 0
    internal var spliceDescriptorLoopLength: Int = 0
    /**
     * Declared val, so the list reference never changes: it starts empty, and descriptors are
     * added to it in place.
     */
    internal val spliceDescriptors: MutableList<SpliceDescriptor> = mutableListOf()
    internal var crc32: Int = 0

    init {
        // A signed Byte holding 0xFC has the value -4, so the Int constant 252 is converted with
        // toByte() before comparing. On a mismatch, the message shows the signed value, for
        // example -3 for an input of 0xFD.
        require(tableId == TABLE_ID.toByte()) {
            "Splice info section did not equal 0xFC.  Input value was $tableId"
        }
    }

    override fun toString(): String {
        return "SpliceInfoSection{" +
            "sectionSyntaxIndicator=" + sectionSyntaxIndicator +
            ", privateIndicator=" + privateIndicator +
            ", sectionLength=" + sectionLength +
            ", protocolVersion=" + protocolVersion +
            ", encryptedPacket=" + encryptedPacket +
            ", encryptionAlgorithm=" + encryptionAlgorithm +
            ", ptsAdjustment=" + ptsAdjustment +
            ", cwIndex=" + cwIndex +
            ", tier=" + tier +
            ", spliceCommandLength=" + spliceCommandLength +
            "\n, spliceCommandType=" + spliceCommandType +
            ", spliceDescriptorLoopLength=" + spliceDescriptorLoopLength +
            ", spliceDescriptors=" + spliceDescriptors +
            ", crc32=" + crc32 +
            '}'
    }

    companion object {
        /** The splice info table_id must always be 0xFC. */
        const val TABLE_ID = 0xFC
    }
}
