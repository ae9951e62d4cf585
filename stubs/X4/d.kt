// Stands in for the renamed range type X4.d that the addon callbacks take as the seekable range
// (playbackSeekableRangeChanged). Callers pass a LongRange of start/end milliseconds and the
// addons read it as a ClosedRange<Long>, so the renamed name is that range type.
package X4

typealias d = ClosedRange<Long>
