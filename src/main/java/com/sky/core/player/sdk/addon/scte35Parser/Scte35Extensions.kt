package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationDescriptor
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationTypeId
import com.sky.core.player.sdk.addon.scte35Parser.data.SegmentationUpid

/**
 * Returns first non-empty signal_id from a list of SegmentationUpid entries, or null if none found.
 */
fun List<SegmentationUpid>.getFirstSignalId(): SegmentationUpid? = this.filter { it.signalId.isNotEmpty() }.firstOrNull()

/**
 * Extracts the splice time and PTS adjustment from a Scte35Message if it is a TimeSignalMessage.
 *
 * @return a Pair containing the splice time (which may be null) and the PTS adjustment from the splice_info_section, or null if the message is not a TimeSignalMessage
 */
fun Scte35Message.getSpliceTimeAndAdjustment(): Pair<Long?, Long?>? {
    if (this !is TimeSignalMessage) return null
    // Either value can be null, so a non-null pair does not mean a splice time exists.
    return Pair(spliceTime?.ptsTime?.time, spliceInfo?.ptsAdjustment)
}

/**
 * Finds the first segmentation descriptor which is designated (directly) as a placement opportunity start descriptor
 * (i.e. it has one of the allowed segmentation type values).
 *
 * @return the placement opportunity start descriptor, or null
 */
fun List<SpliceDescriptor>.placementOpportunityStartDescriptor(
    allowedSegmentationTypeIds: List<SegmentationTypeId>
): SegmentationDescriptor? = firstOrNull { it is SegmentationDescriptor && allowedSegmentationTypeIds.contains(
        SegmentationTypeId.valueOfId(it.segmentationTypeId)) } as? SegmentationDescriptor

/**
 * Find primary segmentation_descriptor based on these checks.
 *
 * Only segmentation_descriptors whose segmentationUpidType is one of a fixed set are considered.
 * A Content_Identification segmentation_descriptor is returned as soon as one is found.
 * If this descriptor does not exist in the SpliceDescriptors, then the first descriptor whose segmentationType matches
 * one type from the list of allowed types is returned instead.
 */
fun List<SpliceDescriptor>.primaryBreakDescriptor(
    allowedSegmentationTypeIds: List<SegmentationTypeId>
): SegmentationDescriptor? {
    // Only descriptors whose segmentationUpidType is in this fixed set are ever considered; any
    // other descriptor is skipped.
    val segmentationUpidTypes = listOf<Byte>(1, 8, 10, 12, 14, 9)
    var primarySegmentDescriptor: SegmentationDescriptor? = null

    for (descriptor in this) {
        if (descriptor is SegmentationDescriptor && descriptor.segmentationUpidType in segmentationUpidTypes) {
            val id = descriptor.segmentationTypeId
            // Content identification wins even when it appears after an allowed-type descriptor,
            // so the loop cannot stop early on a match.
            if (id == SegmentationTypeId.CONTENT_IDENTIFICATION.id()) {
                return descriptor
            } else if (primarySegmentDescriptor == null && SegmentationTypeId.valueOfId(id) in allowedSegmentationTypeIds) {
                primarySegmentDescriptor = descriptor
            }
        }
    }

    return primarySegmentDescriptor
}
