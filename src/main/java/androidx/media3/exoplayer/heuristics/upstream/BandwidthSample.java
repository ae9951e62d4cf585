/*
 * Holds an immutable pair: a count of transferred bytes and the duration over which they moved.
 */
package androidx.media3.exoplayer.heuristics.upstream;

/**
 * A bandwidth sample.
 */
public class BandwidthSample {
    public final long bytesTransferred;
    public final long durationMs;

    public BandwidthSample(long bytesTransferred, long durationMs) {
        this.bytesTransferred = bytesTransferred;
        this.durationMs = durationMs;
    }
}
