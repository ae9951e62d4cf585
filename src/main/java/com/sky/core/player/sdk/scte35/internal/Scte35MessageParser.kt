/*
 * Turns a base64 SCTE-35 signal into a message object by reading its bits strictly in wire order
 * through one BitField.Parser. getScteMessage decodes the string and wraps parseScte35Message,
 * turning any exception into a logged null. parseScte35Message reads the splice_info_section
 * header, dispatches on the command type to the splice_insert or time_signal readers, then walks
 * the descriptor loop. Each descriptor reader reports how many bytes it consumed, and that count
 * is taken off the loop's byte budget. Segmentation UPIDs become signal id strings through the
 * ascii, number, hex, EIDR-style and JSON helpers at the end.
 */
package com.sky.core.player.sdk.scte35.internal

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.scte35.AbstractScte35Message
import com.sky.core.player.sdk.scte35.AvailDescriptor
import com.sky.core.player.sdk.scte35.Component
import com.sky.core.player.sdk.scte35.DtmfDescriptor
import com.sky.core.player.sdk.scte35.MpegTime
import com.sky.core.player.sdk.scte35.SCTE35AdvertData
import com.sky.core.player.sdk.scte35.SegmentationDescriptor
import com.sky.core.player.sdk.scte35.SegmentationTypeId
import com.sky.core.player.sdk.scte35.SegmentationUpid
import com.sky.core.player.sdk.scte35.SpliceInfoSection
import com.sky.core.player.sdk.scte35.SpliceInsert
import com.sky.core.player.sdk.scte35.SpliceInsertMessage
import com.sky.core.player.sdk.scte35.SpliceNullMessage
import com.sky.core.player.sdk.scte35.SpliceTime
import com.sky.core.player.sdk.scte35.TimeSignalMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import logging.logDebug
import logging.logTag
import org.jetbrains.annotations.NonNls

/**
 * Parser which parses a scte-35 signal.
 */
@Instrumented
@OptIn(ExperimentalUnsignedTypes::class)
internal class Scte35MessageParser {
    /**
     * One decoder instance is reused for every call to getScteMessage and handed to
     * BitField.valueOfBase64 along with the input string.
     */
    private val decoder = Base64DecoderImpl()
    private val log = logTag()

    /**
     * Entry point for callers. A malformed string, a short buffer or an unsupported command or
     * descriptor does not escape as an exception; the caller only ever sees a message or null.
     */
    internal fun getScteMessage(scteSignal: String): AbstractScte35Message? {
        try {
            return this.parseScte35Message(BitField.valueOfBase64(scteSignal, decoder).parser())
        } catch (exception: Exception) {
            // Catches every Exception, including the UnsupportedOperationException thrown for
            // unsupported commands and descriptor tags, and logs it only at debug level.
            logDebug(log, exception) { "Error parsing SCTE35 message" }
        }

        return null
    }

    /**
     * Every nextX and skipBits call advances the shared parser. The header, command body,
     * descriptor loop and CRC are found only because each earlier read consumed exactly the right
     * number of bits, so reads must not be reordered or dropped.
     */
    internal fun parseScte35Message(parser: BitField.Parser): AbstractScte35Message {
        // Kept as the result when the command type matches none of the handled cases. In that case
        // no spliceInfo is attached to it.
        var scte35Message: AbstractScte35Message = SpliceNullMessage()

        /**
         * splice_info_section
         *
         * Syntax: splice_info_section() return parsed SpliceInfoSection
         */
        val tableId = parser.nextByte()
        val spliceInfoSection = SpliceInfoSection(tableId)
        spliceInfoSection.sectionSyntaxIndicator = parser.nextBoolean()
        spliceInfoSection.privateIndicator = parser.nextBoolean()
        parser.skipBits(RESERVED_2_BITS)
        // The 8 bit table id, two 1 bit flags, 2 reserved bits and the 12 bit section length add
        // up to 24 bits, the first 3 bytes.
        spliceInfoSection.sectionLength = parser.nextInt(SECTION_LENGTH_IN_BITS)
        spliceInfoSection.protocolVersion = parser.nextByte()
        spliceInfoSection.encryptedPacket = parser.nextBoolean()
        spliceInfoSection.encryptionAlgorithm = parser.nextByte(ENCRYPTION_ALGORITHM_IN_BITS)
        // Protocol version (8) + encrypted flag (1) + algorithm (6) + pts adjustment (33) = 48
        // bits, so the next field starts on a byte boundary.
        spliceInfoSection.ptsAdjustment = parser.nextLong(PTS_ADJUSTMENT_IN_BITS)
        spliceInfoSection.cwIndex = parser.nextByte()
        spliceInfoSection.tier = parser.nextInt(TIER_IN_BITS)
        // cw_index (8) + tier (12) + command length (12) = 32 bits, so the command type byte read
        // next is byte aligned.
        spliceInfoSection.spliceCommandLength = parser.nextInt(SPLICE_COMMAND_LENGTH_IN_BITS)
        spliceInfoSection.spliceCommandType = parser.nextByte()

        /**
         * Command Syntax
         */
        when (spliceInfoSection.spliceCommandType.toInt()) {
            SPLICE_NULL -> scte35Message = SpliceNullMessage().also { it.spliceInfo = spliceInfoSection }
            // Both this branch and the bandwidth reservation branch throw. getScteMessage turns
            // that into a null result.
            SPLICE_SCHEDULE -> throw UnsupportedOperationException("splice_schedule command is not currently supported")
            // The splice_insert body is read directly after the command type byte and before the
            // descriptor loop length. It must therefore consume exactly its own bits.
            SPLICE_INSERT ->
                // splice_insert message
                with(
                    SpliceInsertMessage().also {
                        // parse splice_insert message
                        it.spliceInsert = parseSpliceInsert(parser)
                        it.spliceInfo = spliceInfoSection
                    },
                ) {
                    // The with block only assigns the fully built message as the method's result.
                    scte35Message = this
                }
            // For time_signal the command body is a single splice_time, read by parseSpliceTime.
            TIME_SIGNAL ->
                // time signal message
                with(
                    TimeSignalMessage().also {
                        // parse time signal message
                        it.spliceTime = parseSpliceTime(parser)
                        it.spliceInfo = spliceInfoSection
                    },
                ) {
                    scte35Message = this
                }
            BANDWIDTH_RESERVATION -> throw UnsupportedOperationException("bandwidth_reservation command is not currently supported")
            else -> {
                // ignore other command types
            }
        }

        /**
         * Splice Descriptor Loop
         *
         * Syntax: splice_descriptor_loop_length
         */
        spliceInfoSection.spliceDescriptorLoopLength = parser.nextInt(SPLICE_DESCRIPTOR_LOOP_LENGTH_IN_BITS)

        // Budget of descriptor bytes still to read. Each pass reads one tag byte and subtracts
        // whatever its reader reports, and the loop ends as soon as the budget reaches zero or
        // goes below it.
        var remainingBytes = spliceInfoSection.spliceDescriptorLoopLength - 1
        while (remainingBytes > 0) {
            val tag = parser.nextByte() // tag
            --remainingBytes
            when (tag.toInt()) {
                AVAIL_DESCRIPTOR -> {
                    spliceInfoSection.spliceDescriptors.add(parseAvailDescriptor(parser, tag))
                    // The avail reader always consumes 9 bytes after the tag: descriptor_length 1
                    // + identifier 4 + provider avail id 4.
                    remainingBytes -= AVAIL_DESCRIPTOR_LENGTH_IN_BYTES // 9 is the size of avail descriptor
                }
                DTMF_DESCRIPTOR -> {
                    val pair = parseDtmfDescriptor(parser, tag)
                    // The DTMF reader reports 7 bytes plus one per DTMF character. For example, 3
                    // characters give 10.
                    remainingBytes -= pair.second
                    spliceInfoSection.spliceDescriptors.add(pair.first)
                }
                SEGMENTATION_DESCRIPTOR -> {
                    val pair = parseSegmentationDescriptor(parser, tag)
                    // The segmentation reader reports every byte it read after the tag, including
                    // the trailing bytes it skips.
                    remainingBytes -= pair.second
                    spliceInfoSection.spliceDescriptors.add(pair.first)
                }
                else ->
                    throw UnsupportedOperationException(
                        "Splice descriptor tag with value $tag is not currently supported.",
                    )
            }
        }

        // crc_32 read last 4 bytes
        spliceInfoSection.crc32 = parser.nextInt(CRC32_IN_BITS)

        // Returned only after the CRC has been read, so the parser ends past the whole section.
        return scte35Message
    }

    /**
     * Reads the splice_insert command in wire order. Optional parts are read only when their flags
     * say they are present.
     */
    private fun parseSpliceInsert(buffer: BitField.Parser): SpliceInsert {
        /*
         * splice_insert
         *
         * Syntax: splice_insert() Return parsed SpliceInsert
         */
        val spliceInsert = SpliceInsert()
        // A 32 bit event id is followed by the cancel flag and 7 reserved bits, which together
        // complete one byte.
        spliceInsert.spliceEventID = buffer.nextLong(SPLICE_EVENT_ID_IN_BITS)
        spliceInsert.spliceEventCancelIndicator = buffer.nextBoolean()
        buffer.skipBits(RESERVED_7_BITS)
        spliceInsert.outOfNetworkIndicator = buffer.nextBoolean()
        spliceInsert.programSpliceFlag = buffer.nextBoolean()
        spliceInsert.durationFlag = buffer.nextBoolean()
        spliceInsert.spliceImmediateFlag = buffer.nextBoolean()
        // The four flags plus 4 reserved bits fill exactly one byte.
        buffer.skipBits(RESERVED_4_BITS)

        // A splice time is read only in program mode without immediate splicing. It is 1 flag + 6
        // reserved + 33 bit pts = 5 bytes when a time is given, or 1 flag + 7 reserved = 1 byte
        // when it is not.
        if (spliceInsert.programSpliceFlag && !spliceInsert.spliceImmediateFlag) {
            spliceInsert.spliceTime =
                SpliceTime().also {
                    it.timeSpecifiedFlag = buffer.nextBoolean()
                    if (it.timeSpecifiedFlag) {
                        buffer.skipBits(RESERVED_6_BITS)
                        it.ptsTime = MpegTime(buffer.nextLong(PTS_TIME_IN_BITS))
                    } else {
                        buffer.skipBits(RESERVED_7_BITS)
                    }
                }
        }
        if (spliceInsert.durationFlag) {
            // Fields are set in place on the object returned by breakDuration rather than on a new
            // one.
            spliceInsert.breakDuration.also {
                it.autoReturn = buffer.nextBoolean()
                if (it.autoReturn) {
                    logDebug(log) { "SpliceInsert Auto Return" }
                }
                buffer.skipBits(RESERVED_6_BITS)
                // Auto return (1) + reserved (6) + duration (33) = 40 bits, or 5 bytes.
                it.duration = MpegTime(buffer.nextLong(PTS_TIME_IN_BITS))
            }
        }
        // A 16 bit program id follows, then one byte each for avail number and avails expected,
        // which closes the command.
        spliceInsert.uniqueProgramID = buffer.nextInt(UNIQUE_PROGRAM_ID_IN_BITS)
        spliceInsert.availNum = buffer.nextByte()
        spliceInsert.availsExpected = buffer.nextByte()
        return spliceInsert
    }

    /**
     * Uses the same splice_time layout as the one inlined in parseSpliceInsert and serves the
     * time_signal command. It reads 5 bytes when a time is specified and 1 otherwise.
     */
    private fun parseSpliceTime(buffer: BitField.Parser): SpliceTime =
        SpliceTime().also {
            it.timeSpecifiedFlag = buffer.nextBoolean()
            if (it.timeSpecifiedFlag) {
                buffer.skipBits(RESERVED_6_BITS)
                it.ptsTime = MpegTime(buffer.nextLong(PTS_TIME_IN_BITS))
            } else {
                buffer.skipBits(RESERVED_7_BITS)
            }
        }

    companion object {
        internal const val BITS_PER_BYTE = 8

        /**
         * Keeps only the low 8 bits when a byte is widened to Int. For example, byte -1 becomes
         * 255 instead of -1.
         */
        internal const val BYTE_MASK = 0xFF

        // Splice_command_type
        @NonNls
        private const val SPLICE_NULL = 0x00

        @NonNls
        private const val SPLICE_SCHEDULE = 0x04

        @NonNls
        private const val SPLICE_INSERT = 0x05

        @NonNls
        private const val TIME_SIGNAL = 0x06

        @NonNls
        private const val BANDWIDTH_RESERVATION = 0x07

        // Splice_descriptor_types
        @NonNls
        private const val AVAIL_DESCRIPTOR = 0x00

        @NonNls
        private const val DTMF_DESCRIPTOR = 0x01

        @NonNls
        private const val SEGMENTATION_DESCRIPTOR = 0x02

        // Constants for invalid values and parsing
        @NonNls
        private const val INVALID_VALUE = -1

        @NonNls
        private const val DEVICE_RESTRICTIONS_IN_BITS = 2

        @NonNls
        private const val SEGMENTATION_EVENT_ID_IN_BITS = 32

        /**
         * This 33 bit width is shared by pts times, break and segmentation durations and component
         * pts offsets.
         */
        @NonNls
        private const val PTS_TIME_IN_BITS = 33

        @NonNls
        private const val UNIQUE_PROGRAM_ID_IN_BITS = 16

        // Reserved bits
        @NonNls
        private const val RESERVED_2_BITS = 2

        @NonNls
        private const val RESERVED_4_BITS = 4

        @NonNls
        private const val RESERVED_5_BITS = 5

        @NonNls
        private const val RESERVED_6_BITS = 6

        @NonNls
        private const val RESERVED_7_BITS = 7

        // Segmentation UPID Types literature
        @NonNls
        private const val SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES = 4

        /**
         * Used only in the byte accounting of the VMNU branch, where 16 program id bytes are read.
         */
        @NonNls
        private const val SEG_UPID_TYPE_MPU_SIGNAL_ID_IN_BYTES = 16

        // Generic bits
        @NonNls
        private const val SECTION_LENGTH_IN_BITS = 12

        @NonNls
        private const val CRC32_IN_BITS = 32

        @NonNls
        private const val TIER_IN_BITS = 12

        @NonNls
        private const val SPLICE_COMMAND_LENGTH_IN_BITS = 12

        @NonNls
        private const val SPLICE_DESCRIPTOR_LOOP_LENGTH_IN_BITS = 16

        // Splice_descriptor specific bit lengths
        @NonNls
        private const val AVAIL_DESCRIPTOR_LENGTH_IN_BYTES = 9

        @NonNls
        private const val SPLICE_EVENT_ID_IN_BITS = 32

        @NonNls
        private const val PTS_ADJUSTMENT_IN_BITS = 33

        @NonNls
        private const val PROVIDER_AVAIL_ID_IN_BITS = 32

        @NonNls
        private const val IDENTIFIER_IN_BITS = 32

        @NonNls
        private const val DTMF_COUNT_IN_BITS = 3

        /**
         * Tag (8) + reserved (7) + pts offset (33) = 48 bits, the 6 bytes parseComponent reads.
         */
        @NonNls
        private const val COMPONENT_LENGTH_IN_BYTES = 6

        /**
         * Bytes read and discarded after the program id in the VMNU branch.
         */
        @NonNls
        private const val RESERVED_5_BYTES = 5

        @NonNls
        const val RADIX_BIN = 2

        @NonNls
        private const val HEX_DIGIT_PER_BYTE = 2

        @NonNls
        private const val RADIX_DEC = 10

        @NonNls
        private const val RADIX_HEX = 16

        @NonNls
        private const val ENCRYPTION_ALGORITHM_IN_BITS = 6
    }

    /**
     * The caller subtracts a fixed 9 bytes for this descriptor. The descriptorLength read here is
     * stored but not used to size the read.
     */
    private fun parseAvailDescriptor(
        parser: BitField.Parser,
        tag: Byte,
    ): AvailDescriptor =
        AvailDescriptor().also { availDescriptor ->
            availDescriptor.spliceDescriptorTag = tag
            availDescriptor.descriptorLength = parser.nextByte()
            availDescriptor.identifier = parser.nextInt(IDENTIFIER_IN_BITS)
            availDescriptor.providerAvailId = parser.nextInt(PROVIDER_AVAIL_ID_IN_BITS)
        }

    private fun parseDtmfDescriptor(
        parser: BitField.Parser,
        tag: Byte,
    ): Pair<DtmfDescriptor, Int> {
        // descriptor_length, identifier, preroll and dtmf_count bytes
        var dtmfBytesIndex = AVAIL_DESCRIPTOR_LENGTH_IN_BYTES - 2
        return DtmfDescriptor().also { dtmfDescriptor ->
            dtmfDescriptor.spliceDescriptorTag = tag
            dtmfDescriptor.descriptorLength = parser.nextByte()
            dtmfDescriptor.identifier = parser.nextInt(IDENTIFIER_IN_BITS)
            dtmfDescriptor.preroll = parser.nextByte()
            // A 3 bit count plus 5 reserved bits form one byte, so dtmfCount is always between 0
            // and 7.
            dtmfDescriptor.dtmfCount = parser.nextByte(DTMF_COUNT_IN_BITS)
            parser.skipBits(RESERVED_5_BITS)

            // A count of zero yields an empty array and adds nothing to the reported byte count.
            val dtmfBytes = ByteArray(dtmfDescriptor.dtmfCount.toInt())
            for (i in 0 until dtmfDescriptor.dtmfCount) {
                dtmfBytes[i] = parser.nextByte()
                dtmfBytesIndex++
            }
            dtmfDescriptor.dtmfBytes = dtmfBytes
        } to dtmfBytesIndex
    }

    /**
     * Returns the descriptor and the number of bytes read after the tag, which the descriptor loop
     * subtracts from its budget.
     */
    private fun parseSegmentationDescriptor(
        parser: BitField.Parser,
        tag: Byte,
    ): Pair<SegmentationDescriptor, Int> {
        // A tag byte of 0xFF, which is INVALID_VALUE as a byte, is rejected before anything is
        // read.
        if (tag == INVALID_VALUE.toByte()) throw IllegalArgumentException("No Tag is set")
        // The count starts at zero because the tag byte was already read and counted by the
        // caller.
        var index = 0 // Tracking the total number of bytes read
        return SegmentationDescriptor().also { result ->
            result.spliceDescriptorTag = tag
            result.descriptorLength = parser.nextByte()
            result.identifier = parser.nextInt(IDENTIFIER_IN_BITS)
            result.segmentationEventId = parser.nextInt(SEGMENTATION_EVENT_ID_IN_BITS)
            result.segmentationEventCancelIndicator = parser.nextBoolean()
            // descriptor_length 1 + identifier 4 + event id 4 + the cancel/reserved byte 1 = 10.
            index += AVAIL_DESCRIPTOR_LENGTH_IN_BYTES + 1
            parser.skipBits(RESERVED_7_BITS)

            // A cancelled event carries nothing further, so the reported count stays at 10.
            if (!result.segmentationEventCancelIndicator) {
                result.programSegmentationFlag = parser.nextBoolean()
                result.segmentationDurationFlag = parser.nextBoolean()
                result.deliveryNotRestrictedFlag = parser.nextBoolean()

                // Either way this byte totals 8 bits: three flags + three 1 bit flags + 2 bit
                // restrictions, or three flags + 5 reserved bits.
                if (!result.deliveryNotRestrictedFlag) {
                    result.webDeliveryAllowedFlag = parser.nextBoolean()
                    result.noRegionalBlackoutFlag = parser.nextBoolean()
                    result.archiveAllowedFlag = parser.nextBoolean()
                    result.deviceRestrictions = parser.nextByte(DEVICE_RESTRICTIONS_IN_BITS)
                } else {
                    parser.skipBits(RESERVED_5_BITS.toInt())
                }
                index++ // flags byte

                if (!result.programSegmentationFlag) {
                    result.componentCount = parser.nextByte()
                    index++ // component_count

                    for (i in 0 until result.componentCount) {
                        result.components.add(parseComponent(parser))
                        // Each component occupies the 6 bytes that parseComponent reads.
                        index += COMPONENT_LENGTH_IN_BYTES
                    }
                }

                if (result.segmentationDurationFlag) {
                    parser.skipBits(RESERVED_7_BITS.toInt())
                    // 7 reserved bits + 33 bit duration = 40 bits, which is the 5 added to the
                    // count just below.
                    result.segmentationDuration = parser.nextLong(PTS_TIME_IN_BITS)
                    index += 5
                }

                result.segmentationUpidType = parser.nextByte()
                result.segmentationUpidLength = parser.nextByte()
                val pair =
                    parseSegmentationUpidArray(
                        parser,
                        result.segmentationUpidType,
                        result.segmentationUpidLength.toInt(),
                    )
                result.segmentationUpids.addAll(pair.first)
                index += (2 + pair.second) // upid type and upid length bytes plus the upids
                result.segmentationTypeId = parser.nextByte()
                result.segmentNum = parser.nextByte()
                result.segmentsExpected = parser.nextByte()
                index += 3
                // descriptor_length does not count its own byte
                val remainingLength = result.descriptorLength - (index - 1)
                // Worked example: a start type with no components or duration and an 8 byte UPID
                // gives index = 10 + 1 + 2 + 8 + 3 = 24. A descriptorLength of 25 then leaves 25 -
                // 23 = 2 bytes, which are read as the sub-segment fields.
                if ((
                        SegmentationTypeId.PROVIDER_OPPORTUNITY_START.id() == result.segmentationTypeId ||
                            SegmentationTypeId.DISTRIBUTOR_PLACEMENT_OPPORTUNITY_START.id() == result.segmentationTypeId
                    ) &&
                    remainingLength == 2
                ) {
                    result.subSegmentNum = parser.nextByte()
                    result.subSegmentsExpected = parser.nextByte()
                    index += 2
                } else {
                    // For any other type id or leftover size the sub-segment fields are zeroed.
                    // Any remaining bytes are read and discarded so the next tag starts at the
                    // right place.
                    result.subSegmentNum = 0
                    result.subSegmentsExpected = 0
                    if (remainingLength > 0) {
                        // When remainingLength is zero or negative, nothing is read.
                        for (i in 0..<remainingLength) {
                            parser.nextByte()
                            index++
                        }
                    }
                }
            }
        } to index
    }

    /**
     * Reads totalUpidsLength bytes of UPID data into signal id strings. Returns the UPIDs together
     * with the bytes consumed, which the caller adds to the two type and length bytes.
     */
    internal fun parseSegmentationUpidArray(
        parser: BitField.Parser,
        type: Byte,
        totalUpidsLength: Int,
    ): Pair<List<SegmentationUpid>, Int> {
        val segmentationUpidArray = arrayListOf<SegmentationUpid>()
        var index = 0

        // A zero length reads nothing and yields a single UPID with an empty signal id. The
        // reported count is then 0.
        if (totalUpidsLength == 0) {
            val emptySepUpid = SegmentationUpid()
            // No identifier: a single upid with an empty signal id
            emptySepUpid.signalId = ""
            segmentationUpidArray.add(emptySepUpid)
        } else {
            // For every type except 0x000D, segUpidsLength is the whole total, so one pass brings
            // index up to the total and the loop ends.
            while (index < totalUpidsLength) {
                val result = SegmentationUpid()
                var segUpidsLength = totalUpidsLength
                var segUpidType = type
                // Type 0x000D holds nested entries, each with its own type and length byte. For
                // example, a total of 10 may hold two entries of 2 header bytes plus 3 data bytes
                // each, and the loop runs twice.
                if (0x000D == segUpidType.toInt()) {
                    result.segmentationUpidType = parser.nextByte()
                    result.length = parser.nextByte()
                    segUpidsLength = result.length.toInt()
                    segUpidType = result.segmentationUpidType
                    index += 2
                }

                when (segUpidType.toInt()) {
                    // Each type in this group is read as text from its bytes.
                    0x0001,
                    0x0003,
                    0x0009,
                    0x000E,
                    -> {
                        // Generated from ascii value of byte
                        val segUpidBytes = readBytes(parser, segUpidsLength)
                        index += segUpidsLength
                        result.signalId = parseBytesAsAscii(segUpidBytes)
                    }
                    // This type is read as one binary number and printed in decimal.
                    0x0008 -> {
                        // Generated from numeric value of bytes
                        val segUpidBytes = readBytes(parser, segUpidsLength)
                        index += segUpidsLength
                        result.signalId = parseBytesAsNumber(segUpidBytes)
                    }
                    // This type is formatted by formatAsEIDRId, which needs at least 2 bytes.
                    0x000A -> {
                        // Bytes array to EIDR ID
                        val segUpidBytes = readBytes(parser, segUpidsLength)
                        index += segUpidsLength
                        result.signalId = formatAsEIDRId(segUpidBytes)
                    }
                    0x000C -> {
                        // The first 4 bytes, read as text, choose how the rest of this UPID is
                        // read.
                        val formatIdentifier = readBytes(parser, SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES)
                        index += SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES

                        when (parseBytesAsAscii(formatIdentifier)) {
                            "NBCU" -> {
                                // The bytes after the 4 byte identifier are decoded as JSON advert
                                // data, and its assetId becomes the signal id.
                                segUpidsLength -= SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES
                                val privateData = readBytes(parser, segUpidsLength)
                                val sCTE35AdvertData = formatAsNBCUData(privateData)
                                result.signalId = sCTE35AdvertData.assetId
                                result.scte35AdvertData = sCTE35AdvertData
                                index += segUpidsLength
                            }
                            "VMNU" -> {
                                // One skipped byte, a 16 byte program id, then 5 reserved bytes
                                parser.nextByte()
                                // 16 bytes become 32 lowercase hex digits.
                                val privateUpidBytes = buildBytesAsHex(readBytes(parser, 16))
                                result.signalId = formatAsViacomProgramId(privateUpidBytes)

                                readBytes(parser, RESERVED_5_BYTES)
                                index += 1 + SEG_UPID_TYPE_MPU_SIGNAL_ID_IN_BYTES + RESERVED_5_BYTES
                            }
                            else -> {
                                // For an unrecognised identifier the rest is skipped, and the
                                // signal id is left as SegmentationUpid() created it.
                                segUpidsLength -= SEG_UPID_TYPE_MPU_FORMAT_IN_BYTES
                                readBytes(parser, segUpidsLength)
                                index += segUpidsLength
                            }
                        }
                    }
                    else -> {
                        // An unhandled type gets an empty signal id, and its bytes are consumed so
                        // later fields stay aligned.
                        result.signalId = ""
                        readBytes(parser, segUpidsLength)
                        index += segUpidsLength
                    }
                }
                segmentationUpidArray.add(result)
            }
        }

        return segmentationUpidArray to index
    }

    /**
     * decodeToString decodes as UTF-8, so plain ASCII bytes map one to one. Malformed sequences
     * become replacement characters instead of throwing.
     */
    private fun parseBytesAsAscii(upidBytes: UByteArray): String {
        // copy the byte array
        val copyUpidBytes = upidBytes.copyOf(upidBytes.size)
        // Generated from ascii value of byte
        return copyUpidBytes.asByteArray().decodeToString()
    }

    /**
     * Two lowercase hex digits per byte. For example, [0x0A, 0xFF] gives "0aff".
     */
    private fun buildBytesAsHex(upidBytes: UByteArray): StringBuilder {
        val sb = StringBuilder()
        upidBytes.indices.forEach { idx ->
            sb.append(getHexFromByte(upidBytes[idx]))
        }
        return sb
    }

    /**
     * Builds 8 zero-padded binary digits per byte, then sets one bit of an unsigned 64 bit value
     * for each '1' digit and prints the value in decimal.
     */
    private fun parseBytesAsNumber(upidBytes: UByteArray): String {
        val binaryString = StringBuilder()
        for (idx in upidBytes.indices) {
            binaryString.append(
                upidBytes[idx].toInt().and(BYTE_MASK).toString(RADIX_BIN).padStart(BITS_PER_BYTE, '0'),
            )
        }

        var result = 0uL

        binaryString.toString().trim().also { binaryStr ->
            var exp = 0
            for (c in binaryStr) {
                if (c == '1') {
                    result = result or (1uL shl exp)
                }
                exp++
            }
        }

        return result.toString(RADIX_DEC)
    }

    /**
     * Pads to two digits. For example, 5 gives "5", which becomes "05".
     */
    private fun getHexFromByte(b: UByte): String {
        val scratch: String = b.toInt().and(BYTE_MASK).toString(RADIX_HEX)
        return scratch.padStart(HEX_DIGIT_PER_BYTE, '0')
    }

    /**
     * Reads exactly 6 bytes per component, matching COMPONENT_LENGTH_IN_BYTES.
     */
    private fun parseComponent(parser: BitField.Parser): Component =
        Component().also { component ->
            component.tag = parser.nextByte()
            parser.skipBits(RESERVED_7_BITS.toInt())
            component.ptsOffset = parser.nextLong(PTS_TIME_IN_BITS)
        }

    /**
     * Worked example: bytes 28 79 12 34 56 78 give register 0x2879 = 10361 and the result
     * "10.10361/1234-5678". Fewer than 2 bytes throws, and getScteMessage catches it.
     */
    private fun formatAsEIDRId(eidrIdBytes: UByteArray): String {
        val sb = StringBuilder()
        var eidrIdHexBytes: String

        var register = 0
        // parse EIDR Prefix Numeric Value from first 16 bits
        register = register or eidrIdBytes[0].toInt().and(BYTE_MASK).shl(8)
        register = register or eidrIdBytes[1].toInt().and(BYTE_MASK)

        // Sep EIDR Prefix with '.'
        sb.append("10.")

        // Append decimal value of first two EIDR_ID bytes
        sb.append(Integer.toString(register, 10))
        // append '/' and append remaining EIDR_ID bytes as hex
        sb.append("/")
        for (idx in 2 until eidrIdBytes.size) {
            // Each byte becomes two hex digits, with only the first digit uppercased.
            eidrIdHexBytes = eidrIdBytes[idx].toString(RADIX_HEX).padStart(HEX_DIGIT_PER_BYTE, '0')

            if (eidrIdHexBytes.isNotEmpty()) {
                val builder = StringBuilder()
                val firstChar = eidrIdHexBytes[0]
                val firstCharLowerCase =
                    if (firstChar.isLowerCase()) {
                        firstChar.uppercase()
                    } else {
                        firstChar.toString()
                    }
                eidrIdHexBytes = builder.append(firstCharLowerCase).append(eidrIdHexBytes.substring(1)).toString()
            }

            sb.append(eidrIdHexBytes)

            // A dash follows each odd index except the last byte, which groups the bytes after the
            // prefix in pairs: bytes 2-3, then 4-5, and so on.
            if ((idx - 1) % 2 == 0 && idx < eidrIdBytes.size - 1) {
                sb.append("-")
            }
        }

        // Remove any trailing '0' and '-' characters
        for (idx in sb.length - 1 downTo 0) {
            if (sb[idx] == 45.toChar() || sb[idx] == 48.toChar()) {
                continue
            }
            // Cuts after the last character that is neither '-' nor '0'. For example,
            // "10.1/12-3400" becomes "10.1/12-34".
            return sb.subSequence(0, idx + 1).toString()
        }

        return ""
    }

    /**
     * Splits the hex string into 8-4-4-4-rest groups. For example,
     * "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef". Fewer
     * than 20 characters throws.
     */
    private fun formatAsViacomProgramId(programIdSb: StringBuilder): String =
        programIdSb.substring(0, 8) +
            '-' +
            programIdSb.substring(8, 12) +
            '-' +
            programIdSb.substring(12, 16) +
            '-' +
            programIdSb.substring(16, 20) +
            '-' +
            programIdSb.substring(20)

    /**
     * Decodes the bytes as text and tries the full SCTE35AdvertData decode with the parser from
     * ResourcePool. If that fails, it falls back to an object holding only the assetId.
     */
    private fun formatAsNBCUData(scte35SignalBytes: UByteArray): SCTE35AdvertData =
        parseBytesAsAscii(scte35SignalBytes).let { scte35SignalString ->
            try {
                ResourcePool.jsonParser().decodeFromString(SCTE35AdvertData.serializer(), scte35SignalString)
            } catch (exception: Exception) {
                SCTE35AdvertData(assetId = parseAssetId(scte35SignalString))
            }
        }

    /**
     * Returns the string content of the top-level "assetId" field. A missing field, a non-object
     * JSON value, a non-primitive field or unparsable text all give "".
     */
    private fun parseAssetId(useString: String): String =
        try {
            Json
                .parseToJsonElement(useString)
                .jsonObject["assetId"]
                ?.jsonPrimitive
                ?.content
        } catch (exception: Exception) {
            null
        } ?: ""

    /**
     * Reads length bytes, one nextByte call each, as unsigned values. A length of 0 reads nothing,
     * and a negative length throws when the array is created.
     */
    private fun readBytes(
        parser: BitField.Parser,
        length: Int,
    ): UByteArray {
        val ret = UByteArray(length)
        for (idx in 0 until length) {
            ret[idx] = parser.nextByte().toUByte()
        }

        return ret
    }
}
