package timeline

/** The seekable window the engine reports (one class: timerange.SeekableTimeRange). */
typealias SeekableTimeRange = timerange.SeekableTimeRange

/** The seekable range the items report (one class: playback.PlaybackClock). */
typealias PlaybackClock = playback.PlaybackClock
