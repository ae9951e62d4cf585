/*
 * Builds one ad cue from a SCTE-35 signal wrapper by combining two segmentation descriptors, both
 * looked up with the caller's list of segmentation type ids. The placement-opportunity-start
 * descriptor supplies the cue's type, duration and segment number. The primary break descriptor
 * supplies the first signal id, whose id and advert data go on the cue. Each lookup is a guard, so
 * a missing message, splice info, either descriptor or signal id makes the call return null rather
 * than a partial cue.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.AdCue
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.scte35.SegmentationTypeId
import com.sky.core.player.sdk.scte35.getFirstSignalId
import com.sky.core.player.sdk.scte35.getSpliceTimeAndAdjustment
import com.sky.core.player.sdk.scte35.isValidSignal
import com.sky.core.player.sdk.scte35.placementOpportunityStartDescriptor
import com.sky.core.player.sdk.scte35.primaryBreakDescriptor

internal class AdCueGenerator {

    fun generateAdCue(
        signalWrapper: ScteSignal,
        segmentationTypeIds: List<SegmentationTypeId>,
    ): AdCue? {
        val sctSignal = signalWrapper.message ?: return null
        val spliceDescriptors = sctSignal.spliceInfo?.spliceDescriptors ?: return null
        val placementOpportunityStartDesc =
            spliceDescriptors.placementOpportunityStartDescriptor(segmentationTypeIds) ?: return null
        val primaryBreakDescriptor = spliceDescriptors.primaryBreakDescriptor(segmentationTypeIds) ?: return null
        val segmentationUpid = primaryBreakDescriptor.segmentationUpids?.getFirstSignalId() ?: return null
        val segmentationTypeId = placementOpportunityStartDesc.segmentationTypeId
        val isInitial = signalWrapper.data.isValidSignal(
            segmentationTypeId = segmentationTypeId,
            segmentationTypeIds = segmentationTypeIds,
        )

        // The cue id is the wrapper's hashCode, isIncoming is true for every cue built here, and
        // the presentation time is copied from the wrapper unchanged.
        return AdCue(
            presentationTime = signalWrapper.elapsedPresentationTimeMs,
            duration = placementOpportunityStartDesc.segmentationDurationInMillis,
            isIncoming = true,
            id = signalWrapper.hashCode(),
            data = signalWrapper.data,
            type = segmentationTypeId,
            signalId = segmentationUpid.signalId,
            segmentNum = placementOpportunityStartDesc.segmentNum.toInt(),
            isInitial = isInitial,
            spliceCommand = sctSignal.type,
            spliceTimeAndAdjustment = sctSignal.getSpliceTimeAndAdjustment(),
            advertData = segmentationUpid.scte35AdvertData
        )
    }

}
