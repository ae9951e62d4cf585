package com.sky.core.player.sdk.addon.scte35Parser.data

import com.sky.core.player.sdk.addon.scte35Parser.SpliceDescriptor

/**
 * A segmentation descriptor to advertise a splice event. Carries information about the splice event, such as its granularity and duration,
 * as well as the target program or component.
 *
 * @property descriptorLength Number of bytes following this field
 * @property segmentationEventId Segmentation event id (unique identifier).
 * @property segmentationEventCancelIndicator A flag that indicates that a previously sent segmentation event has been cancelled
 * @property segmentationDurationFlag When true, a duration of the segment is specified
 * @property deliveryNotRestrictedFlag Conditional depending on DeliveryNotRestricted
 * @property webDeliveryAllowedFlag Conditional depending on DeliveryNotRestricted
 * @property noRegionalBlackoutFlag Conditional depending on DeliveryNotRestricted
 * @property archiveAllowedFlag Conditional depending on DeliveryNotRestricted
 * @property deviceRestrictions Defines the region in which this program can be shown
 * @property componentCount Number of item present in the components array
 * @property components Each entry defines the info for different components of the splice event
 * @property segmentationDuration The duration of the segmentation event in PTS ticks, if segmentationDurationFlag is true
 * @property segmentationUpidType Indicates the structure and type of the segmentation_upid
 * @property segmentationUpidLength Length in bytes of the value of the segmentation_upid
 * @property segmentationUpids A set of one or more UPIDs for this segmentation event
 * @property segmentationTypeId Indicates the type of segmentation
 * @property segmentNum Number used to indicate a unique segment
 * @property segmentsExpected Number used to indicate how many segments exist
 */
class SegmentationDescriptor : SpliceDescriptor
{

    override var spliceDescriptorTag: Byte = 0
    override var descriptorLength = 0.toByte()
    override var identifier = 0
    var segmentationEventId = 0
    var segmentationEventCancelIndicator = false
    var programSegmentationFlag = false             // Indicates that the segmentation event applies to the entire stream (true) or just one component (false)
    var segmentationDurationFlag = false
    var deliveryNotRestrictedFlag = false
    var webDeliveryAllowedFlag = false
    var noRegionalBlackoutFlag = false
    var archiveAllowedFlag = false
    var deviceRestrictions = 0.toByte()
    // Kotlin's Byte is signed, so a count above 127 reads back negative. Convert with "toInt() and
    // 0xFF" before using it as a size. It is stored separately from components and is not kept in
    // sync with that list's size.
    var componentCount = 0.toByte()
    var components : List<Component> = ArrayList()
    // This is in PTS ticks and only has meaning when segmentationDurationFlag is true; otherwise
    // it stays 0.
    var segmentationDuration = 0L
    var segmentationUpidType = 0.toByte()       // 1 byte
    // This is also signed, so a length above 127 reads back negative unless masked with 0xFF.
    var segmentationUpidLength = 0.toByte()     // 1 byte
    var segmentationUpids : List<SegmentationUpid> = ArrayList()      // Variable length
    var segmentationTypeId = 0.toByte()
    var segmentNum = 0.toByte()
    var segmentsExpected = 0.toByte()
    var subSegmentNum = 0.toByte()
    var subSegmentsExpected = 0.toByte()

    // Integer division truncates toward zero. Any remainder under one second is dropped, so
    // 2,700,000 ticks gives 30 and 2,699,999 ticks gives 29.
    val segmentationDurationInSeconds: Long
        get() = segmentationDuration / (DURATION_TICKS_PER_MILLI * MILLIS_PER_SECOND)

    // Converts at 90 ticks per millisecond, which is the 90 kHz PTS clock. For example, 2,700,000
    // ticks gives 30,000 ms. Anything under 90 ticks truncates to 0.
    val segmentationDurationInMillis: Long
        get() = segmentationDuration / DURATION_TICKS_PER_MILLI

    override fun toString(): String
    {
        // The string includes every field regardless of the flags, so values whose flags are false
        // still appear, typically as 0 or false.
        return "SegmentationDescriptor{" +
                "tag=" + spliceDescriptorTag + ", " +
                "length=" + descriptorLength + ", " +
                "identifier=" + identifier + ", " +
                "segmentationEventId=" + segmentationEventId + ", " +
                "segmentationEventCancelIndicator=" + segmentationEventCancelIndicator + ", " +
                "programSegmentationFlag=" + programSegmentationFlag + ", " +
                "segmentationDurationFlag=" + segmentationDurationFlag + ", " +
                "deliveryNotRestrictedFlag=" + deliveryNotRestrictedFlag + ", " +
                "webDeliveryAllowedFlag=" + webDeliveryAllowedFlag + ", " +
                "noRegionalBlackoutFlag=" + noRegionalBlackoutFlag + ", " +
                "archiveAllowedFlag=" + archiveAllowedFlag + ", " +
                "deviceRestrictions=" + deviceRestrictions + ", " +
                "componentCount=" + componentCount + ", " +
                "components=" + components + ", " +
                "segmentationDuration=" + segmentationDuration + ", " +
                "segmentationUpidType=" + segmentationUpidType + ", " +
                "segmentationUpidLength=" + segmentationUpidLength + ", " +
                "segmentationUpids=" + segmentationUpids + ", " +
                "segmentationTypeId=" + segmentationTypeId + ", " +
                "segmentNum=" + segmentNum + ", " +
                "segmentsExpected=" + segmentsExpected + ", " +
                "subSegmentNum=" + subSegmentNum + ", " +
                "subSegmentsExpected=" + subSegmentsExpected +
                '}'
    }

    companion object
    {
        const val MILLIS_PER_SECOND = 1000
        // Both duration getters divide by this value, so changing it rescales every derived
        // duration. It must stay non-zero.
        const val DURATION_TICKS_PER_MILLI = 90
        // The upid-type constants are meant to be compared with segmentationUpidType on the
        // descriptor and on each SegmentationUpid.
        const val SEG_UPID_TYPE_USER_DEFINED: Byte = 1
        const val SEG_UPID_TYPE_AD_ID: Byte = 3
        const val SEG_UPID_TYPE_ADI: Byte = 9
        const val SEG_UPID_TYPE_TI: Byte = 8
        const val SEG_UPID_TYPE_ADS: Byte = 14
        const val SEG_UPID_TYPE_EIDR: Byte = 10
        const val SEG_UPID_TYPE_MPU: Byte = 12
        const val SEG_UPID_TYPE_MID: Byte = 13

        // Format identifiers
        internal val FORMAT_IDENTIFIER_NBCU = "NBCU"
        internal val FORMAT_IDENTIFIER_VMNU = "VMNU"
    }
}
