/*
 * Holds the decoded fields of one SCTE-35 segmentation descriptor as mutable properties, with the
 * duration converted from ticks to milliseconds and seconds on read. The count and length fields
 * are stored as given and are not compared with the sizes of components or segmentationUpids here.
 * The companion holds the tick rate, two format identifier strings and the UPID type codes that
 * the list in primaryBreakDescriptor matches against.
 */
package com.sky.core.player.sdk.scte35

public class SegmentationDescriptor : SpliceDescriptor {
    override var spliceDescriptorTag: Byte = 0
    override var descriptorLength: Byte = 0
    override var identifier: Int = 0
    public var segmentationEventId: Int = 0
    public var segmentationEventCancelIndicator: Boolean = false
    public var programSegmentationFlag: Boolean = false
    public var segmentationDurationFlag: Boolean = false
    public var deliveryNotRestrictedFlag: Boolean = false
    public var webDeliveryAllowedFlag: Boolean = false
    public var noRegionalBlackoutFlag: Boolean = false
    public var archiveAllowedFlag: Boolean = false
    public var deviceRestrictions: Byte = 0
    public var componentCount: Byte = 0
    public var components: MutableList<Component> = ArrayList()
    /**
     * Raw tick count; read it through getSegmentationDurationInMillis or
     * segmentationDurationInSeconds for wall-clock time.
     */
    public var segmentationDuration: Long = 0
    public var segmentationUpidType: Byte = 0
    public var segmentationUpidLength: Byte = 0
    public var segmentationUpids: MutableList<SegmentationUpid> = ArrayList()
    /**
     * Raw type id byte; SegmentationTypeId.valueOfId maps it to an entry and returns null for
     * bytes with no entry.
     */
    public var segmentationTypeId: Byte = 0
    public var segmentNum: Byte = 0
    public var segmentsExpected: Byte = 0
    public var subSegmentNum: Byte = 0
    public var subSegmentsExpected: Byte = 0

    /**
     * Gets the `segmentationDuration` in milliseconds.
     *
     * @return The `segmentationDuration` in milliseconds.
     */
    public fun getSegmentationDurationInMillis(): Long {
        // Integer division truncates: 2_700_000 ticks give 30_000 ms, while 89 ticks give 0. The
        // seconds property divides this already truncated value by 1000, so 30_000 ms give 30 and
        // 1_999 ms give 1.
        return segmentationDuration / DURATION_TICKS_PER_MILLI
    }

    /**
     * Gets the `segmentationDuration` in seconds.
     *
     * @return The `segmentationDuration` in seconds.
     */
    public val segmentationDurationInSeconds: Long
        get() = getSegmentationDurationInMillis() / MILLIS_PER_SECOND

    /**
     * Byte fields are signed, so a raw value above 127 prints as a negative decimal; the two lists
     * print through their own toString.
     */
    override fun toString(): String {
        return ("SegmentationDescriptor{" + "tag="
                + spliceDescriptorTag.toInt() + ", length="
                + descriptorLength.toInt() + ", identifier="
                + identifier + ", segmentationEventId="
                + segmentationEventId + ", segmentationEventCancelIndicator="
                + segmentationEventCancelIndicator + ", programSegmentationFlag="
                + programSegmentationFlag + ", segmentationDurationFlag="
                + segmentationDurationFlag + ", deliveryNotRestrictedFlag="
                + deliveryNotRestrictedFlag + ", webDeliveryAllowedFlag="
                + webDeliveryAllowedFlag + ", noRegionalBlackoutFlag="
                + noRegionalBlackoutFlag + ", archiveAllowedFlag="
                + archiveAllowedFlag + ", deviceRestrictions="
                + deviceRestrictions.toInt() + ", componentCount="
                + componentCount.toInt() + ", components="
                + components + ", segmentationDuration="
                + segmentationDuration + ", segmentationUpidType="
                + segmentationUpidType.toInt() + ", segmentationUpidLength="
                + segmentationUpidLength.toInt() + ", segmentationUpids="
                + segmentationUpids + ", segmentationTypeId="
                + segmentationTypeId.toInt() + ", segmentNum="
                + segmentNum.toInt() + ", segmentsExpected="
                + segmentsExpected.toInt() + ", subSegmentNum="
                + subSegmentNum.toInt() + ", subSegmentsExpected="
                + subSegmentsExpected.toInt() + '}')
    }

    public companion object {
        // segmentation_duration is measured in 90 kHz ticks, i.e. 90 ticks per millisecond.
        public const val DURATION_TICKS_PER_MILLI: Int = 90
        private const val MILLIS_PER_SECOND: Int = 1000
        public const val FORMAT_IDENTIFIER_NBCU: String = "NBCU"
        public const val FORMAT_IDENTIFIER_VMNU: String = "VMNU"

        // Values of segmentationUpidType
        public const val SEG_UPID_TYPE_USER_DEFINED: Byte = 0x01
        /**
         * AD_ID and MID are the two codes here that are absent from the primaryBreakDescriptor
         * list, so descriptors with those UPID types never qualify there.
         */
        public const val SEG_UPID_TYPE_AD_ID: Byte = 0x03
        public const val SEG_UPID_TYPE_TI: Byte = 0x08
        public const val SEG_UPID_TYPE_ADI: Byte = 0x09
        public const val SEG_UPID_TYPE_EIDR: Byte = 0x0a
        public const val SEG_UPID_TYPE_MPU: Byte = 0x0c
        public const val SEG_UPID_TYPE_MID: Byte = 0x0d
        public const val SEG_UPID_TYPE_ADS: Byte = 0x0e
    }
}
