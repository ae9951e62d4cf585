/*
 * Picks a playback speed from how much media is buffered, with hysteresis: below the minimum
 * buffered duration it drops to the minimum speed, above the maximum it rises to the maximum
 * speed, and in between it keeps whichever speed it last chose. The speed is stored in a mutable
 * field, so each instance holds state across calls. Builder supplies defaults for any bound left
 * unset.
 */
package com.google.android.exoplayer2;

/**
 * Controls playback speed using heuristics to match the buffer level.
 */
public class HeuristicsVodPlaybackSpeedControl implements VodPlaybackSpeedControl {

    public static final float DEFAULT_MIN_PLAYBACK_SPEED = 0.94f;
    public static final float DEFAULT_MAX_PLAYBACK_SPEED = 1.0f;
    /**
     * Durations are in microseconds: 30_000_000 is 30 s and 50_000_000 is 50 s.
     */
    public static final long DEFAULT_MIN_BUFFERED_DURATION_US = 30_000_000;
    public static final long DEFAULT_MAX_BUFFERED_DURATION_US = 50_000_000;

    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;
    public final long minBufferedDurationUs;
    public final long maxBufferedDurationUs;

    public float adjustedPlaybackSpeed;

    public HeuristicsVodPlaybackSpeedControl(float minPlaybackSpeed, float maxPlaybackSpeed,
            long minBufferedDurationUs, long maxBufferedDurationUs) {
        this.minPlaybackSpeed = minPlaybackSpeed;
        this.maxPlaybackSpeed = maxPlaybackSpeed;
        this.minBufferedDurationUs = minBufferedDurationUs;
        this.maxBufferedDurationUs = maxBufferedDurationUs;
        // Starting at the minimum means a buffer that begins inside the band plays slowed until it
        // passes the upper bound.
        adjustedPlaybackSpeed = minPlaybackSpeed;
    }

    @Override
    public float getAdjustedPlaybackSpeed(long bufferedDurationUs) {
        // Example with defaults: 20 s buffered gives 0.94, 55 s gives 1.0, and a later 40 s keeps
        // 1.0 until the buffer falls under 30 s. The bounds are compared strictly, so exactly 30 s
        // or 50 s changes nothing.
        if (bufferedDurationUs < minBufferedDurationUs) {
            adjustedPlaybackSpeed = minPlaybackSpeed;
        } else if (bufferedDurationUs > maxBufferedDurationUs) {
            adjustedPlaybackSpeed = maxPlaybackSpeed;
        }
        return adjustedPlaybackSpeed;
    }

    /**
     * A builder for {@link HeuristicsVodPlaybackSpeedControl} instances.
     */
    public static final class Builder {

        public float minPlaybackSpeed = DEFAULT_MIN_PLAYBACK_SPEED;
        public float maxPlaybackSpeed = DEFAULT_MAX_PLAYBACK_SPEED;
        public long minBufferedDurationUs = DEFAULT_MIN_BUFFERED_DURATION_US;
        public long maxBufferedDurationUs = DEFAULT_MAX_BUFFERED_DURATION_US;
        public long minUpdateIntervalMs;

        public Builder setMinPlaybackSpeed(float minPlaybackSpeed) {
            this.minPlaybackSpeed = minPlaybackSpeed;
            return this;
        }

        public Builder setMaxPlaybackSpeed(float maxPlaybackSpeed) {
            this.maxPlaybackSpeed = maxPlaybackSpeed;
            return this;
        }

        public Builder setMinBufferedDurationUs(long minBufferedDurationUs) {
            this.minBufferedDurationUs = minBufferedDurationUs;
            return this;
        }

        public Builder setMaxBufferedDurationUs(long maxBufferedDurationUs) {
            this.maxBufferedDurationUs = maxBufferedDurationUs;
            return this;
        }

        public HeuristicsVodPlaybackSpeedControl build() {
            return new HeuristicsVodPlaybackSpeedControl(
                    minPlaybackSpeed,
                    maxPlaybackSpeed,
                    minBufferedDurationUs,
                    maxBufferedDurationUs);
        }
    }
}
