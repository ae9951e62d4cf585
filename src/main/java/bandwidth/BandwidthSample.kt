package bandwidth

/** One transfer's size and duration, as the bandwidth meter takes initial samples (one class: the heuristics meter's). */
typealias BandwidthSample = androidx.media3.exoplayer.heuristics.upstream.BandwidthSample

/** The same sample as handed to the player engine (bytesTransferred, durationMs). */
typealias ExoBandwidthSample = androidx.media3.exoplayer.heuristics.upstream.BandwidthSample
