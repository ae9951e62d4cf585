/*
 * Keeps a start index, chosen from maxBitrate and resolution limits, that length() and p() use as
 * their lower bound, and publishes selection details to listeners. updateSelectedIndex scans
 * formats e from index 0 and caches the limits it applied. Listeners sit in a copy-on-write list,
 * and dispatchTrackSelectionInfo posts each AdaptiveTrackSelectionInfo to every unreleased entry's
 * handler, so delivery happens later on that handler's thread. AdaptiveTrackSelectionInfo is a
 * record with final fields, filled through a reusable Builder.
 */
package androidx.media3.exoplayer.trackselection;

import android.os.Handler;
import android.os.SystemClock;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.trackselection.seamless.ExoResolution;
import androidx.media3.exoplayer.trackselection.seamless.ExoVideoQualitySelector;

import com.comcast.helio.subscription.AdaptiveTrackSelectionEventListener;

import j$.util.Objects;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdaptiveBaseTrackSelection extends BaseTrackSelection {

  public final ExoVideoQualitySelector qualitySelector;

  /**
   * -1 when no limits apply; otherwise the first index that met the limits, or the last index as a
   * fallback.
   */
  public int selectedIndex;
  public Integer maxBitrateLimit;
  public ExoResolution resolutionLimit;

  public final EventListener.EventDispatcher eventDispatcher;

  public interface EventListener {

    final class EventDispatcher {

      public static final class HandlerAndListener {

        public final Handler handler;
        public final AdaptiveTrackSelectionEventListener listener;
        /**
         * Set when addEventListener replaces this entry; dispatch skips it even in list snapshots
         * taken before it was removed.
         */
        public boolean released;

        public HandlerAndListener(Handler handler, AdaptiveTrackSelectionEventListener listener) {
          this.handler = handler;
          this.listener = listener;
        }
      }

      public final CopyOnWriteArrayList<HandlerAndListener> listeners;

      public EventDispatcher() {
        this.listeners = new CopyOnWriteArrayList<>();
      }

    }
  }

  public abstract static class Factory implements ExoTrackSelection.Factory {

    public androidx.media3.exoplayer.analytics.b analyticsListener;

  }

  /**
   * Fields the Builder leaves unset arrive as -1, or 0 for flags.
   */
  public static class AdaptiveTrackSelectionInfo {

    public final TrackGroup trackGroup;

    public final int[] tracks;

    public final boolean[] trackSelected;

    public final int trackType;

    public final int selectionReason;

    public final int playbackIndex;

    public final int targetIndex;

    public final int flags;

    public final long startTimeMs;

    public final long endTimeMs;

    public final int bitrateLimit;

    public final long timeLimit;

    public final float playbackSpeed;

    public final float bandwidthFraction;

    public AdaptiveTrackSelectionInfo(
        TrackGroup trackGroup,
        int[] tracks,
        boolean[] trackSelected,
        int trackType,
        int selectionReason,
        int playbackIndex,
        int targetIndex,
        int flags,
        long startTimeMs,
        long endTimeMs,
        int bitrateLimit,
        long timeLimit,
        float playbackSpeed,
        float bandwidthFraction) {
      this.trackGroup = trackGroup;
      this.tracks = tracks;
      this.trackSelected = trackSelected;
      this.trackType = trackType;
      this.selectionReason = selectionReason;
      this.playbackIndex = playbackIndex;
      this.targetIndex = targetIndex;
      this.flags = flags;
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.bitrateLimit = bitrateLimit;
      this.timeLimit = timeLimit;
      this.playbackSpeed = playbackSpeed;
      this.bandwidthFraction = bandwidthFraction;
    }

    public static class Builder {

      public final TrackGroup trackGroup;

      public final int[] tracks;

      public final boolean[] trackSelected;

      public final int trackType;

      public int selectionReason;

      public int playbackIndex;

      public int targetIndex;

      public int flags;

      public long startTimeMs;

      public long endTimeMs;

      public int bitrateLimit;

      public long timeLimit;

      public float playbackSpeed;

      public float bandwidthFraction;

      public Builder(TrackGroup trackGroup, int[] tracks) {
        this.selectionReason = -1;
        this.playbackIndex = -1;
        this.targetIndex = -1;
        this.flags = 0;
        this.startTimeMs = -1;
        this.endTimeMs = -1;
        this.bitrateLimit = -1;
        this.timeLimit = -1;
        this.playbackSpeed = -1f;
        this.bandwidthFraction = -1f;
        Assertions.b(tracks.length > 0);
        this.trackGroup = trackGroup;
        this.tracks = tracks;
        this.trackSelected = new boolean[tracks.length];
        // Taken from the format at tracks[0] alone; the other tracks do not affect trackType.
        this.trackType = MimeTypes.i(trackGroup.d[tracks[0]].p);
      }

      /**
       * tracks and trackSelected are passed as the Builder's own arrays, so a later reset() or
       * change also shows in infos already built.
       */
      public final AdaptiveTrackSelectionInfo build() {
        return new AdaptiveTrackSelectionInfo(
            trackGroup,
            tracks,
            trackSelected,
            trackType,
            selectionReason,
            playbackIndex,
            targetIndex,
            flags,
            startTimeMs,
            endTimeMs,
            bitrateLimit,
            timeLimit,
            playbackSpeed,
            bandwidthFraction);
      }

      /**
       * trackGroup, tracks and trackType stay as they are, so one Builder can serve repeated
       * builds.
       */
      public final void reset() {
        selectionReason = -1;
        playbackIndex = -1;
        targetIndex = -1;
        flags = 0;
        endTimeMs = -1;
        startTimeMs = -1;
        bitrateLimit = -1;
        timeLimit = -1;
        playbackSpeed = -1;
        bandwidthFraction = -1;
        Arrays.fill(trackSelected, false);
      }
    }
  }

  public AdaptiveBaseTrackSelection(TrackGroup group, int[] tracks, int type, boolean selected, ExoVideoQualitySelector qualitySelector) {
    super(group, tracks, type, selected);
    this.selectedIndex = -1;
    this.maxBitrateLimit = null;
    this.resolutionLimit = null;
    // For any type other than 0 the selector is dropped, and getMaxVideoBitrate returns null.
    if (type != 0) {
      qualitySelector = null;
    }
    this.qualitySelector = qualitySelector;
    this.eventDispatcher = new EventListener.EventDispatcher();
  }

  /**
   * Example: with c.length 5 and selectedIndex 2 this returns 3; a selectedIndex of 0 gives the
   * same result as -1.
   */
  @Override
  public final int length() {
    if (selectedIndex == -1) {
      return c.length;
    }
    return c.length - selectedIndex;
  }

  /**
   * Returns true and extends f[index] only if a(index, nowMs) already holds, or some other i from
   * selectedIndex (0 when unset) up to b has a(i, nowMs) false. Example: with selectedIndex 2, b 4
   * and index 3, only i = 2 is checked, and a true a(2, nowMs) makes the result false.
   */
  @Override
  public final boolean p(int index, long blacklistDurationMs) {
    long nowMs = SystemClock.elapsedRealtime();
    boolean isExcluded = a(index, nowMs);

    int minFormats = selectedIndex == -1 ? 0 : selectedIndex;

    for (int i = minFormats; i < b && !isExcluded; i++) {
      if (i != index && !a(i, nowMs)) {
        isExcluded = true;
      } else {
        isExcluded = false;
      }
    }
    if (!isExcluded) {
      return false;
    }

    // Example: nowMs 1000 plus Long.MAX_VALUE wraps to a negative sum; both operands are positive
    // and the result is negative, so both XORs are negative, the AND is negative and
    // Long.MAX_VALUE is stored. Math.max never shortens an exclusion already in place.
    long excludeUntilMs = nowMs + blacklistDurationMs;
    // Saturates at Long.MAX_VALUE if the addition overflows.
    f[index] = Math.max(f[index],
        ((blacklistDurationMs ^ excludeUntilMs) & (nowMs ^ excludeUntilMs)) < 0L ? Long.MAX_VALUE : excludeUntilMs);

    return true;
  }

  public final void addEventListener(Handler handler, AdaptiveTrackSelectionEventListener listener) {
    // Entries are matched by reference, so re-adding a listener with another handler moves its
    // delivery there and leaves one entry per listener. Removing inside the loop works because the
    // loop walks a snapshot of the copy-on-write list.
    for (EventListener.EventDispatcher.HandlerAndListener handlerAndListener : eventDispatcher.listeners) {
      if (handlerAndListener.listener == listener) {
        handlerAndListener.released = true;
        eventDispatcher.listeners.remove(handlerAndListener);
      }
    }
    eventDispatcher.listeners.add(new EventListener.EventDispatcher.HandlerAndListener(handler, listener));
  }

  public final int updateSelectedIndex(Integer maxBitrate, ExoResolution resolution) {
    // No limits in place
    if (maxBitrate == null && resolution == null) {
      this.maxBitrateLimit = null;
      this.resolutionLimit = null;
      selectedIndex = -1;
      return selectedIndex;
    }

    // Bitrate or resolution limits unchanged
    if (Objects.equals(maxBitrate, this.maxBitrateLimit) && Objects.equals(resolution, this.resolutionLimit)) {
      return selectedIndex;
    }

    // Find the index of the first format that satisfies the limits that are set.
    for (int i = 0; i < b; i++) {
      Format format = e[i];
      // A null limit accepts every format; resolution.a is checked against format.w only when it
      // is non-null.
      boolean bitrateValid = maxBitrate == null || maxBitrate >= format.k;
      boolean resolutionValid = resolution == null
          || (resolution.b >= format.x && (resolution.a == null || resolution.a >= format.w));
      if (bitrateValid && resolutionValid) {
        this.maxBitrateLimit = maxBitrate;
        this.resolutionLimit = resolution;
        selectedIndex = i;
        return selectedIndex;
      }
    }

    // No format satisfies the limits; fall back to the last one.
    this.maxBitrateLimit = maxBitrate;
    this.resolutionLimit = resolution;
    // Example: with b 4 and no passing format, selectedIndex becomes 3; with b 0 it becomes 0, not
    // -1.
    selectedIndex = Math.max(b - 1, 0);

    return selectedIndex;
  }

  public final Integer getMaxVideoBitrate() {
    if (qualitySelector != null) {
      return qualitySelector.getMaximumVideoBitrate();
    }
    return null;
  }

  /**
   * The same info object goes to every listener, and runnables already posted still run after
   * their entry is released.
   */
  public final void dispatchTrackSelectionInfo(AdaptiveTrackSelectionInfo trackSelectionInfo) {
    for (EventListener.EventDispatcher.HandlerAndListener handlerAndListener : eventDispatcher.listeners) {
      if (!handlerAndListener.released) {
        handlerAndListener.handler.post(
            () -> handlerAndListener.listener.onAdaptiveTrackSelectionInfo(trackSelectionInfo));
      }
    }
  }

}
