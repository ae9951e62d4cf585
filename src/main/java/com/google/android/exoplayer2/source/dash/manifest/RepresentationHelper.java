/*
 * Static factories that build DASH segment descriptions by passing every argument, in order and
 * unchanged, to the SegmentList or SegmentTemplate constructor, so they add no checks or defaults
 * of their own.
 */
package com.google.android.exoplayer2.source.dash.manifest;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Factory methods for creating {@link SegmentBase} instances.
 */
public final class RepresentationHelper {

    /**
     * See {@link SegmentBase.SegmentList#SegmentList(RangedUri, long, long, long, long, List, long, List, long, long)}
     */
    public static SegmentBase.SegmentList newSegmentList(@Nullable RangedUri initialization, long timescale,
            long presentationTimeOffset, long startNumber, long duration,
            @Nullable List<SegmentBase.SegmentTimelineElement> timeline, long startTimeUs,
            @Nullable List<RangedUri> mediaSegments, long availabilityTimeOffsetUs, long timeShiftBufferDepthUs) {
        // Argument order matters because the counts are all plain longs: timescale, offset,
        // startNumber and duration can be swapped without a compile error. In DASH, duration and
        // presentationTimeOffset are counted in timescale units.
        return new SegmentBase.SegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, timeline,
                startTimeUs, mediaSegments, availabilityTimeOffsetUs, timeShiftBufferDepthUs);
    }

    /**
     * See {@link SegmentBase.SegmentTemplate#SegmentTemplate(RangedUri, long, long, long, long, long, List, long, UrlTemplate, UrlTemplate, long, long)}
     */
    public static SegmentBase.SegmentTemplate newSegmentTemplate(@Nullable RangedUri initialization, long timescale,
            long presentationTimeOffset, long startNumber, long endNumber, long duration,
            @Nullable List<SegmentBase.SegmentTimelineElement> timeline, long startTimeUs,
            @Nullable UrlTemplate initializationTemplate, @Nullable UrlTemplate mediaTemplate,
            long availabilityTimeOffsetUs, long timeShiftBufferDepthUs) {
        // Unlike the list form, this takes endNumber between startNumber and duration, and URL
        // templates in place of explicit segment URIs.
        return new SegmentBase.SegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, timeline,
                startTimeUs, initializationTemplate, mediaTemplate, availabilityTimeOffsetUs, timeShiftBufferDepthUs);
    }
}
