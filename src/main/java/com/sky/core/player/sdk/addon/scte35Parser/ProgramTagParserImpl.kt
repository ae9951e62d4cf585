/*
 * Extracts program start and end tags from the segmentation descriptors of a SCTE-35 signal.
 * getProgramTags reduces the descriptors to (type id, signal id) pairs. parse then turns each pair
 * into a start or end tag stamped with the signal's presentation time.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.ProgramEndTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramStartTag
import com.sky.core.player.addon.common.scte35Parser.data.ProgramTag
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.scte35.SegmentationDescriptor
import com.sky.core.player.sdk.scte35.SegmentationTypeId

/**
 * Parser that can extract program tags from the SCTE-35 signal
 */
internal class ProgramTagParserImpl : ProgramTagParser {

    // Pairs of segmentation type id and signal id
    private fun getProgramTags(signal: ScteSignal): List<Pair<Byte, String>>? {
        // A null message, splice info or descriptor list gives null here, and parse turns that
        // into an empty list.
        return signal
            .message
            ?.let { sctSignal ->
                sctSignal
                    .spliceInfo
                    ?.spliceDescriptors
                    ?.mapNotNull { descriptor ->
                        (descriptor as? SegmentationDescriptor)?.let {
                            // Only program start or end descriptors with exactly one UPID pass,
                            // and the signal id is read from that single entry; one with zero or
                            // two UPIDs is dropped.
                            if ((it.segmentationTypeId == SegmentationTypeId.PROGRAM_START.id() || it.segmentationTypeId == SegmentationTypeId.PROGRAM_END.id()) &&
                                it.segmentationUpids.count() == 1
                            ) {
                                it
                            } else {
                                null
                            }
                        }?.let { segmentationDescriptor ->
                            Pair(
                                segmentationDescriptor.segmentationTypeId,
                                segmentationDescriptor.segmentationUpids.first().signalId,
                            )
                        }
                    }
            }
    }

    /**
     * All tags from one signal share its elapsedPresentationTimeMs, so the final filter keeps all
     * of them or none; a signal time of 0 or below gives an empty list.
     */
    override fun parse(signal: ScteSignal): List<ProgramTag> {
        return getProgramTags(signal)
            ?.map {
                if (it.first == SegmentationTypeId.PROGRAM_START.id()) {
                    ProgramStartTag(
                        programId = it.second,
                        elapsedPresentationTimeMs = signal.elapsedPresentationTimeMs
                    )
                } else {
                    // Any pair that is not a start is an end, because the filter in getProgramTags
                    // lets only those two type ids through.
                    ProgramEndTag(
                        programId = it.second,
                        elapsedPresentationTimeMs = signal.elapsedPresentationTimeMs
                    )
                }
            }
            ?.filter { it.elapsedPresentationTimeMs > 0 } ?: emptyList()


    }
}
