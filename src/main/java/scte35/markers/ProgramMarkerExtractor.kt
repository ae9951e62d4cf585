/*
 * Extracts program start and end tags from an SCTE-35 signal's segmentation descriptors.
 * collectProgramTags keeps only program start and end descriptors that have exactly one UPID.
 * extractMarkers then wraps each kept descriptor as a start or end tag, stamped with the signal's
 * elapsed presentation time.
 */
package scte35.markers

import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.scte35.SegmentationDescriptor
import com.sky.core.player.sdk.scte35.SegmentationTypeId
import fenvilia.ProgramEndTag
import fenvilia.ProgramStartTag
import fenvilia.ProgramTag

class ProgramMarkerExtractor : MarkerExtractor {

    // Program start/end descriptors with exactly one UPID, as (segmentation type id, signal id) pairs
    private fun collectProgramTags(signal: ScteSignal): List<Pair<Byte, String>>? {
        // Returns null, not an empty list, when the message, splice info or descriptor list is
        // absent; extractMarkers maps that to an empty list.
        val descriptors = signal.message?.spliceInfo?.spliceDescriptors ?: return null
        return descriptors.mapNotNull { descriptor ->
            (descriptor as? SegmentationDescriptor)
                ?.takeIf { (it.segmentationTypeId == SegmentationTypeId.PROGRAM_START.id() || it.segmentationTypeId == SegmentationTypeId.PROGRAM_END.id()) && it.segmentationUpids.size == 1 }
                ?.run { this.segmentationTypeId to this.segmentationUpids.first().signalId }
        }
    }

    override fun extractMarkers(signal: ScteSignal): List<ProgramTag> {
        val programTags = collectProgramTags(signal) ?: return emptyList()
        // Every tag takes the same elapsed time from the signal, so the final filter drops all
        // tags of a signal whose time is zero or negative.
        return programTags.map {
            // Any pair that is not PROGRAM_START must be PROGRAM_END, because collectProgramTags
            // keeps only those two type ids.
            if (it.first == SegmentationTypeId.PROGRAM_START.id()) {
                ProgramStartTag(programId = it.second, elapsedPresentationTimeMs = signal.elapsedPresentationTimeMs)
            } else {
                ProgramEndTag(programId = it.second, elapsedPresentationTimeMs = signal.elapsedPresentationTimeMs)
            }
        }.filter { it.elapsedPresentationTimeMs > 0 }
    }
}
