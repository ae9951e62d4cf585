// Stands in for the modified Media3's segment-base copy helpers (see MergingHooks.kt): builds a copy
// of a segment list/template with a new timeline and start number. In Java because the served
// Media3 keeps a null initialization for templates, which its constructors take as is.
package androidx.media3.exoplayer.dash.manifest;

import java.lang.reflect.Field;
import java.util.List;

final class MergingSegmentCopies {
  private MergingSegmentCopies() {}

  static SegmentBase.SegmentList copy(
      SegmentBase.SegmentList base, List<SegmentBase.SegmentTimelineElement> timeline, long startNumber) {
    return new SegmentBase.SegmentList(
        base.initialization, base.timescale, base.presentationTimeOffset, startNumber, base.duration,
        timeline, base.availabilityTimeOffsetUs, base.mediaSegments,
        longField(base, "timeShiftBufferDepthUs"), longField(base, "periodStartUnixTimeUs"));
  }

  static SegmentBase.SegmentTemplate copy(
      SegmentBase.SegmentTemplate base, List<SegmentBase.SegmentTimelineElement> timeline, long startNumber) {
    return new SegmentBase.SegmentTemplate(
        base.initialization, base.timescale, base.presentationTimeOffset, startNumber, base.endNumber,
        base.duration, timeline, base.availabilityTimeOffsetUs, base.initializationTemplate,
        base.mediaTemplate, longField(base, "timeShiftBufferDepthUs"), longField(base, "periodStartUnixTimeUs"));
  }

  private static long longField(SegmentBase.MultiSegmentBase base, String name) {
    try {
      Field field = SegmentBase.MultiSegmentBase.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.getLong(base);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("segment base has no " + name, e);
    }
  }
}
