/*
 * Builds an AdCue from an SCTE-35 signal when the signal holds a placement opportunity start
 * descriptor. mapToAdBreak unwraps the message, splice info and descriptors, and returns null at
 * the first missing piece. mapData then needs a primary break descriptor with a first signal id.
 * It fills the cue from the signal, the placement descriptor and the message.
 */
package scte35.markers

import com.sky.core.player.sdk.scte35.AbstractScte35Message
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.scte35.SegmentationDescriptor
import com.sky.core.player.sdk.scte35.SegmentationTypeId
import com.sky.core.player.sdk.scte35.SpliceDescriptor
import com.sky.core.player.sdk.scte35.getFirstSignalId
import com.sky.core.player.sdk.scte35.getSpliceTimeAndAdjustment
import com.sky.core.player.sdk.scte35.isValidSignal
import com.sky.core.player.sdk.scte35.placementOpportunityStartDescriptor
import com.sky.core.player.sdk.scte35.primaryBreakDescriptor
import fenvilia.AdCue

class Scte35AdBreakMapper {
    /**
     * Generates an [AdCue] from a given [ScteSignal]
     * @param signalWrapper: The [ScteSignal]
     * @param segmentationTypeIds: The segmentation type Ids required for mapping the descriptors.
     * @return an [AdCue] if there's a valid placement opportunity start descriptor
     */
    fun mapToAdBreak(signalWrapper: ScteSignal, segmentationTypeIds: List<SegmentationTypeId>): AdCue? {
        // Any absent layer returns null, which means no ad cue for this signal.
        val scte35Data = signalWrapper.message ?: return null
        val spliceInfoSection = scte35Data.spliceInfo ?: return null
        val spliceDescriptors = spliceInfoSection.spliceDescriptors ?: return null

        // The same segmentationTypeIds list goes to both descriptor lookups and to isValidSignal,
        // so one list decides which descriptors count.
        val placementOpportunityStart = spliceDescriptors.placementOpportunityStartDescriptor(segmentationTypeIds) ?: return null

        return mapData(
            placementOpportunityStart = placementOpportunityStart,
            spliceDescriptors = spliceDescriptors,
            scte35Data = scte35Data,
            signalWrapper = signalWrapper,
            segmentationTypeIds = segmentationTypeIds
        )
    }

    private fun mapData(
        placementOpportunityStart: SegmentationDescriptor,
        spliceDescriptors: List<SpliceDescriptor>,
        scte35Data: AbstractScte35Message,
        signalWrapper: ScteSignal,
        segmentationTypeIds: List<SegmentationTypeId>
    ): AdCue? {
        // This is a separate lookup from the placement start: the asset id comes from this
        // descriptor's first signal id, while type, duration and break number come from
        // placementOpportunityStart.
        val descriptor = spliceDescriptors.primaryBreakDescriptor(segmentationTypeIds) ?: return null

        val upids = descriptor.segmentationUpids ?: return null
        val signalId = upids.getFirstSignalId() ?: return null

        // The raw signal data becomes both the cue and the input to isValidSignal, so a signal
        // that fails validation still yields a cue, with isValid false.
        val identifier = signalWrapper.data
        val type = placementOpportunityStart.segmentationTypeId
        val timeDuration = placementOpportunityStart.getSegmentationDurationInMillis()
        // The id is the signal wrapper's hashCode widened to Long. spliceTimeAndAdjustment is kept
        // only when both time and adjustment are non-null, and is null otherwise.
        return AdCue(
            placementPosition = signalWrapper.elapsedPresentationTimeMs,
            duration = timeDuration,
            hasElapsedProgress = true,
            id = signalWrapper.hashCode().toLong(),
            cue = identifier,
            segmentationType = type,
            assetId = signalId.signalId,
            adBreakNumber = placementOpportunityStart.segmentNum.toInt(),
            isValid = isValidSignal(identifier, type, segmentationTypeIds),
            messageType = scte35Data.type,
            spliceTimeAndAdjustment = scte35Data.getSpliceTimeAndAdjustment()?.let { (time, adjustment) -> if (time != null && adjustment != null) time to adjustment else null },
            scte35AdvertData = signalId.scte35AdvertData
        )
    }

}
