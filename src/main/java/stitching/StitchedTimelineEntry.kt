package stitching

/** The engine's pooled stitched-timeline entry (one class, see timeline.StitchedTimelineEntry). */
typealias StitchedTimelineEntry = timeline.StitchedTimelineEntry
