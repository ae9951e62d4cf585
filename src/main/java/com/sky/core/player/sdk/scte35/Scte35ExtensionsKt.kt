/*
 * Picks SCTE-35 data out of parsed messages: splice time with PTS adjustment from time signals,
 * the first UPID carrying a signal id, and the segmentation descriptor that should drive a break.
 * Raw type ids go through SegmentationTypeId.valueOfId, so an unknown id becomes null and never
 * matches an allowed list.
 */
package com.sky.core.player.sdk.scte35

fun Scte35Message.getSpliceTimeAndAdjustment(): Pair<Long?, Long?>? {
    return when (this) {
        is TimeSignalMessage ->
            Pair(this.spliceTime?.ptsTime?.time, this.spliceInfo?.ptsAdjustment)
        else -> null
    }
}

fun List<SegmentationUpid>.getFirstSignalId(): SegmentationUpid? =
    this.firstOrNull { it.signalId.isNotEmpty() }

fun List<SpliceDescriptor>.primaryBreakDescriptor(allowedSegmentationTypeIds: List<SegmentationTypeId>): SegmentationDescriptor? {
    // These bytes equal the companion's USER_DEFINED, TI, EIDR, MPU, ADS and ADI UPID type codes;
    // descriptors with any other UPID type are skipped entirely.
    val primaryBreakSegmentationUpidType =
        listOf<Byte>(1, 8, 10, 12, 14, 9)
    var fbPo: SegmentationDescriptor? = null
    for (spliceDescriptor in this) {
        if (spliceDescriptor is SegmentationDescriptor) {
            val sd = spliceDescriptor
            if (primaryBreakSegmentationUpidType.contains(sd.segmentationUpidType.toByte())
            ) {
                when {
                    // A content identification descriptor wins at once, even after an allowed one
                    // was stored; types [BREAK_START, CONTENT_IDENTIFICATION] return the second.
                    sd.segmentationTypeId == SegmentationTypeId.CONTENT_IDENTIFICATION.id() -> return sd
                    // Otherwise remember the first descriptor with an allowed segmentation type
                    fbPo == null && allowedSegmentationTypeIds.contains(
                        SegmentationTypeId.valueOfId(sd.segmentationTypeId)
                    ) -> fbPo = sd
                }
            }
        }
    }
    return fbPo
}

fun List<SpliceDescriptor>.placementOpportunityStartDescriptor(allowedSegmentationTypeIds: List<SegmentationTypeId>): SegmentationDescriptor? {
    for (sd in this) {
        if (sd is SegmentationDescriptor && allowedSegmentationTypeIds.contains(SegmentationTypeId.valueOfId(sd.segmentationTypeId))) {
            return sd
        }
    }
    return null
}

fun isValidSignal(
    signal: String,
    type: Byte,
    allowedSegmentationTypeIds: List<SegmentationTypeId>
) : Boolean = signal.isNotEmpty() && allowedSegmentationTypeIds.contains(
    SegmentationTypeId.valueOfId(type)
)
