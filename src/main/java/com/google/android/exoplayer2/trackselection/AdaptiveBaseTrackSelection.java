/*
 * Adds listener notification and a cached cap lookup to the base track selection. A subclass fills
 * an AdaptiveTrackSelectionInfo.Builder for each decision (reset, set values, mark excluded tracks
 * with populateBlocklistedTracks), builds a snapshot and passes it to
 * notifyAdaptiveTrackSelectionChanged. That call posts the snapshot to each registered, unreleased
 * listener on the listener's own Handler. getCappedIndex keeps its last caps and result in public
 * fields, so a repeat call with equal caps skips the scan. Factory holds an optional callback that
 * continueWith runs on a given selection.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.seamless.ExoResolution;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.RunAfter;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/** Abstract base class for adaptive {@link ExoTrackSelection} implementations. */
public abstract class AdaptiveBaseTrackSelection extends BaseTrackSelection {
    /**
     * Each constructor creates its own dispatcher, so listeners are never shared between selection
     * instances.
     */
    public final EventListener.EventDispatcher eventDispatcher;
    /**
     * Cached result of getCappedIndex, valid only for the two caps stored below; it starts at -1
     * with both caps null.
     */
    public int currentCappedFormatIndex = -1;
    public @Nullable Integer currentMaxBitrateCap = null;
    public @Nullable ExoResolution currentMaxResolutionCap = null;

    /**
     * Called once per notified decision, on the thread of the Handler given when the listener was
     * added.
     */
    public interface EventListener {

        void onAdaptiveTrackSelectionChanged(AdaptiveTrackSelectionInfo info);

        final class EventDispatcher {
            /**
             * Because the list is copy-on-write, notify and removeListener iterate over a snapshot
             * and can add or remove entries while looping without a
             * ConcurrentModificationException.
             */
            public final CopyOnWriteArrayList<HandlerAndListener> listeners;

            public EventDispatcher() {
                listeners = new CopyOnWriteArrayList<>();
            }

            public void addListener(final @NonNull Handler handler,
                                    final @NonNull EventListener listener) {
                // Removing first keeps at most one entry per listener, compared by reference, so
                // adding the same listener with a new Handler replaces the old registration rather
                // than doubling callbacks.
                removeListener(listener);
                listeners.add(new HandlerAndListener(handler, listener));
            }

            public void notifyAdaptiveTrackSelectionChanged(final AdaptiveTrackSelectionInfo info) {
                for (HandlerAndListener listener : listeners) {
                    // The released flag is read only when posting; a callback that is already
                    // queued on the Handler still runs after its listener is removed.
                    if (!listener.released) {
                        // Every listener receives the same info instance, not a copy.
                        listener.handler.post(() -> listener.listener.onAdaptiveTrackSelectionChanged(info));
                    }
                }
            }

            /**
             * Matches by reference identity, and a listener that was never added is a no-op; the
             * entry is flagged released before removal so a notify loop over an older snapshot
             * skips it.
             */
            public void removeListener(final EventListener listener) {
                for (HandlerAndListener handlerAndListener : listeners) {
                    if (handlerAndListener.listener == listener) {
                        handlerAndListener.release();
                        listeners.remove(handlerAndListener);
                    }
                }
            }

            /**
             * Pairs a listener with the Handler it is called on; released marks an entry that
             * removeListener has dropped.
             */
            public static final class HandlerAndListener {

                public final Handler handler;
                public final EventListener listener;

                /**
                 * Set once by release and never cleared.
                 */
                public boolean released;

                public HandlerAndListener(Handler handler, EventListener listener) {
                    this.handler = handler;
                    this.listener = listener;
                }

                public void release() {
                    released = true;
                }
            }
        }
    }

    /**
     * Immutable snapshot of one selection decision; the blocklist is copied from the builder, the
     * tracks array is shared.
     */
    public static class AdaptiveTrackSelectionInfo {
        public final TrackGroup group;
        /**
         * isBlocklisted has the same length as this array and is indexed by position in the
         * selection, not by index in the group.
         */
        public final int[] tracks;
        public final boolean[] isBlocklisted;
        /**
         * Derived by the Builder from the sample MIME type of the first track in tracks.
         */
        public final int trackType;

        /**
         * Each of these fields keeps its Builder default (C.INDEX_UNSET,
         * C.SELECTION_REASON_UNKNOWN, C.LENGTH_UNSET, -1 or -1.0) when the decision did not set
         * it.
         */
        public final int idealTrackIndex;
        public final int cappedTrackIndex;
        public final int selectedTrackIndex;
        public final int selectionReason;
        public final long allocatedBandwidth;
        public final long totalAllocatableBandwidth;
        public final int bufferedDurationMs;
        public final long measuredBandwidth;
        public final float bandwidthFraction;
        public final float bufHealthTrendBitrateDropPercentage;

        /**
         * Private, so instances come only from Builder.build; note that the total allocatable
         * bandwidth comes before the allocated bandwidth in this parameter list.
         */
        private AdaptiveTrackSelectionInfo(TrackGroup group, int[] tracks, boolean[] isBlocklisted,
                                           int trackType, int idealTrackIndex, int cappedTrackIndex, int selectedTrackIndex,
                                           int selectionReason, long totalAllocatableBandwidth, long allocatedBandwidth,
                                           int bufferedDurationMs, long measuredBandwidth, float bandwidthFraction,
                                           float bufHealthTrendBitrateDropPercentage) {
            this.group = group;
            this.tracks = tracks;
            this.isBlocklisted = isBlocklisted.clone();
            this.trackType = trackType;
            this.idealTrackIndex = idealTrackIndex;
            this.cappedTrackIndex = cappedTrackIndex;
            this.selectedTrackIndex = selectedTrackIndex;
            this.selectionReason = selectionReason;
            this.totalAllocatableBandwidth = totalAllocatableBandwidth;
            this.allocatedBandwidth = allocatedBandwidth;
            this.bufferedDurationMs = bufferedDurationMs;
            this.measuredBandwidth = measuredBandwidth;
            this.bandwidthFraction = bandwidthFraction;
            this.bufHealthTrendBitrateDropPercentage = bufHealthTrendBitrateDropPercentage;
        }

        /**
         * Group, tracks, the blocklist array and trackType are fixed when the Builder is created;
         * everything else is mutable and restored by reset.
         */
        public static class Builder {
            public final TrackGroup group;
            public final int[] tracks;
            public final boolean[] isBlocklisted;
            public final int trackType;
            public int cappedTrackIndex = C.INDEX_UNSET;
            public int idealTrackIndex = C.INDEX_UNSET;
            public int selectedTrackIndex = C.INDEX_UNSET;
            public int selectionReason = C.SELECTION_REASON_UNKNOWN;
            public long allocatedBandwidth = -1L;
            public long totalAllocatableBandwidth = -1L;
            public int bufferedDurationMs = C.LENGTH_UNSET;
            public long measuredBandwidth = -1L;
            public float bandwidthFraction = -1.0F;
            public float bufHealthTrendBitrateDropPercentage = -1.0F;

            public Builder(TrackGroup group, int[] tracks) {
                // An empty tracks array fails this argument check, which also guarantees tracks[0]
                // exists for the trackType lookup below.
                Assertions.checkArgument(tracks.length > 0);
                this.group = group;
                this.tracks = tracks;
                // Starts all false; entries are set only by withBlocklistedTrack and cleared only
                // by reset.
                this.isBlocklisted = new boolean[tracks.length];
                this.trackType = MimeTypes.getTrackType(group.getFormat(tracks[0]).sampleMimeType);
            }

            /**
             * Lets one builder be reused per decision; the blocklist is cleared in place, which
             * does not change infos already built from it.
             */
            public void reset() {
                // These values match the field initializers above, so a reset builder builds the
                // same info as a new one.
                idealTrackIndex = C.INDEX_UNSET;
                cappedTrackIndex = C.INDEX_UNSET;
                selectedTrackIndex = C.INDEX_UNSET;
                selectionReason = C.SELECTION_REASON_UNKNOWN;
                totalAllocatableBandwidth = -1L;
                allocatedBandwidth = -1L;
                bufferedDurationMs = C.LENGTH_UNSET;
                measuredBandwidth = -1L;
                bandwidthFraction = -1.0F;
                bufHealthTrendBitrateDropPercentage = -1.0F;
                Arrays.fill(isBlocklisted, false);
            }

            public AdaptiveTrackSelectionInfo build() {
                // Each call returns a new info with its own blocklist copy, so the builder can
                // keep being changed after building.
                return new AdaptiveTrackSelectionInfo(
                        group,
                        tracks,
                        isBlocklisted,
                        trackType,
                        idealTrackIndex,
                        cappedTrackIndex,
                        selectedTrackIndex,
                        selectionReason,
                        totalAllocatableBandwidth,
                        allocatedBandwidth,
                        bufferedDurationMs,
                        measuredBandwidth,
                        bandwidthFraction,
                        bufHealthTrendBitrateDropPercentage);
            }

            /**
             * Each with setter overwrites one field, validates nothing and returns this so a
             * decision can be filled in one chain.
             */
            public Builder withAllocatedBandwidth(long allocatedBandwidth) {
                this.allocatedBandwidth = allocatedBandwidth;
                return this;
            }

            public Builder withBandwidthFraction(float bandwidthFraction) {
                this.bandwidthFraction = bandwidthFraction;
                return this;
            }

            /**
             * The index is a position in the selection, as passed by populateBlocklistedTracks; a
             * value outside 0 to tracks.length - 1 throws ArrayIndexOutOfBoundsException.
             */
            public Builder withBlocklistedTrack(int index) {
                this.isBlocklisted[index] = true;
                return this;
            }

            public Builder withBufHealthTrendBitrateDropPercentage(float bufHealthTrendBitrateDropPercentage) {
                this.bufHealthTrendBitrateDropPercentage = bufHealthTrendBitrateDropPercentage;
                return this;
            }

            public Builder withBufferedDurationMs(int bufferedDurationMs) {
                this.bufferedDurationMs = bufferedDurationMs;
                return this;
            }

            public Builder withCappedTrackIndex(int cappedTrackIndex) {
                this.cappedTrackIndex = cappedTrackIndex;
                return this;
            }

            public Builder withIdealTrackIndex(int idealTrackIndex) {
                this.idealTrackIndex = idealTrackIndex;
                return this;
            }

            public Builder withMeasuredBandwidth(long measuredBandwidth) {
                this.measuredBandwidth = measuredBandwidth;
                return this;
            }

            public Builder withSelectedTrackIndex(int selectedTrackIndex) {
                this.selectedTrackIndex = selectedTrackIndex;
                return this;
            }

            public Builder withSelectionReason(int selectionReason) {
                this.selectionReason = selectionReason;
                return this;
            }

            public Builder withTotalAllocatableBandwidth(long totalAllocatableBandwidth) {
                this.totalAllocatableBandwidth = totalAllocatableBandwidth;
                return this;
            }

        }
    }

    public abstract static class Factory implements ExoTrackSelection.Factory {
        /**
         * When null, continueWith does nothing.
         */
        @Nullable
        public RunAfter<AdaptiveBaseTrackSelection> func;

        /**
         * Replaces any callback set earlier and returns this for chaining.
         */
        public Factory after(RunAfter<AdaptiveBaseTrackSelection> run) {
            this.func = run;
            return this;
        }

        /**
         * Passes the selection to the callback set by after, if one is set.
         */
        public void continueWith(AdaptiveBaseTrackSelection track) {
            if (func != null) {
                func.run(track);
            }
        }
    }

    /**
     * @param group The {@link TrackGroup}.
     * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
     */
    public AdaptiveBaseTrackSelection(TrackGroup group, int... tracks) {
        super(group, tracks);
        eventDispatcher = new EventListener.EventDispatcher();
    }

    /**
     * @param group The {@link TrackGroup}.
     * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
     * @param type A custom type for this selection.
     */
    public AdaptiveBaseTrackSelection(TrackGroup group, int[] tracks, int type) {
        super(group, tracks, type);
        eventDispatcher = new EventListener.EventDispatcher();
    }

    public void addListener(final Handler handler, final EventListener listener) {
        eventDispatcher.addListener(handler, listener);
    }

    public void removeListener(final EventListener listener) {
        eventDispatcher.removeListener(listener);
    }

    /**
     * The listeners run later on their Handlers' threads; this returns as soon as the callbacks
     * are posted.
     */
    public void notifyAdaptiveTrackSelectionChanged(final AdaptiveTrackSelectionInfo info) {
        eventDispatcher.notifyAdaptiveTrackSelectionChanged(info);
    }

    /** Marks every track that is currently blacklisted as blocklisted in {@code builder}. */
    public final void populateBlocklistedTracks(AdaptiveTrackSelectionInfo.Builder builder, long nowMs) {
        // Long.MIN_VALUE is treated as having no current time and leaves the builder unchanged.
        // Positions run from 0 to this.length - 1, so the builder's tracks array must be at least
        // this long.
        if (nowMs == Long.MIN_VALUE) {
            return;
        }

        int length = this.length;
        for (int i = 0; i < length; i++) {
            if (isBlacklisted(i, nowMs)) {
                builder.withBlocklistedTrack(i);
            }
        }
    }

    /**
     * Returns the index of the highest quality track within the given caps, or the last track if none fits.
     * Returns {@link C#INDEX_UNSET} when no cap is set.
     */
    public final int getCappedIndex(@Nullable Integer maxBitrateCap,
                                    @Nullable ExoResolution maxResolutionCap) {
        // Clearing both caps also clears the cache, so the next call that sets a cap always
        // rescans.
        if (maxBitrateCap == null && maxResolutionCap == null) {
            currentMaxBitrateCap = null;
            currentMaxResolutionCap = null;
            currentCappedFormatIndex = C.INDEX_UNSET;
            return currentCappedFormatIndex;
        }

        // Util.areEqual compares null-safely, so a cap left null on both calls still counts as
        // equal; a resolution cap relies on ExoResolution's equals.
        if (Util.areEqual(maxBitrateCap, currentMaxBitrateCap)
                && Util.areEqual(maxResolutionCap, currentMaxResolutionCap)) {
            return currentCappedFormatIndex;
        }

        int length = this.length;
        // Scans in selection order and stops at the first track within both caps. Example:
        // bitrates 5M, 3M, 1.5M, 800k and a 2M cap give index 2. A 500k cap matches nothing, so
        // the loop ends with the last index, 3. An empty selection gives 0.
        int cappedIndex = 0;
        for (int i = 0; i < length; i++) {
            cappedIndex = i;
            Format format = getFormat(i);
            // Both caps are inclusive: a format whose bitrate equals the cap passes.
            boolean isBelowBitrateCap = maxBitrateCap == null || maxBitrateCap >= format.bitrate;
            // Because && binds tighter than ||, a null cap passes every format. Otherwise height
            // is always checked, and width only when the cap's width is not null.
            boolean isBelowResolutionCap = maxResolutionCap == null
                    || maxResolutionCap.heightPixels >= format.height
                    && (maxResolutionCap.widthPixels == null || maxResolutionCap.widthPixels >= format.width);
            if (isBelowBitrateCap && isBelowResolutionCap) {
                break;
            }
        }

        // The caps are stored only after a scan, so an equal pair on the next call returns this
        // index straight from the cache.
        currentMaxBitrateCap = maxBitrateCap;
        currentMaxResolutionCap = maxResolutionCap;
        currentCappedFormatIndex = cappedIndex;

        return currentCappedFormatIndex;
    }
}
