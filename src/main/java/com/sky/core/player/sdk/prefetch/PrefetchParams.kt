/*
 * Holds everything one prefetch request needs: the playout response, a bookmark position, how many
 * milliseconds past that bookmark to cache, an optional listener and playback constraint, an audio
 * filtering flag, device capabilities, event subscriptions, a completion callback and an optional
 * debug label. It is a plain value holder whose equals, hashCode and toString are written out by
 * hand over all ten fields.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.trackselection.PlaybackConstraint
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.PrefetchDebugLabel

public class PrefetchParams(
    public val playoutResponse: PlayoutResponse,
    public val bookmarkMs: Long,
    public val cacheDurationFromBookmarkMs: Long,
    public val prefetchEventListener: PrefetchEventListener?,
    public val minPlaybackConstraint: PlaybackConstraint?,
    public val enableAudioTrackFiltering: Boolean,
    public val capabilities: Capabilities,
    public val eventSubscriptions: List<PrefetchPlayerEvent<*>>,
    public val callback: DeferredCompletionCallback,
    public val debugLabel: PrefetchDebugLabel?
) {

    /**
     * Two instances are equal only when all ten fields are equal. Nullable fields compare with ==,
     * so two nulls match. The listener and callback compare by their own equals, which without an
     * override means the same instance.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is PrefetchParams -> {
            playoutResponse == other.playoutResponse &&
                bookmarkMs == other.bookmarkMs &&
                cacheDurationFromBookmarkMs == other.cacheDurationFromBookmarkMs &&
                prefetchEventListener == other.prefetchEventListener &&
                minPlaybackConstraint == other.minPlaybackConstraint &&
                enableAudioTrackFiltering == other.enableAudioTrackFiltering &&
                capabilities == other.capabilities &&
                eventSubscriptions == other.eventSubscriptions &&
                callback == other.callback &&
                debugLabel == other.debugLabel
        }
        else -> false
    }

    /**
     * Folds the fields in declaration order with the usual multiply-by-31 step. Nullable fields
     * use Kotlin's null-safe hashCode, which gives 0 for null. Every field compared in equals is
     * folded in here, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = playoutResponse.hashCode()
        result = 31 * result + bookmarkMs.hashCode()
        result = 31 * result + cacheDurationFromBookmarkMs.hashCode()
        // ssaiStreamUrl is always null
        result = 31 * result
        result = 31 * result + prefetchEventListener.hashCode()
        result = 31 * result + minPlaybackConstraint.hashCode()
        result = 31 * result + enableAudioTrackFiltering.hashCode()
        result = 31 * result + capabilities.hashCode()
        result = 31 * result + eventSubscriptions.hashCode()
        result = 31 * result + callback.hashCode()
        result = 31 * result + debugLabel.hashCode()
        return result
    }

    /**
     * Prints all ten fields plus a fixed ssaiStreamUrl=null entry placed after the cache duration.
     */
    override fun toString(): String {
        return "PrefetchParams(" +
            "playoutResponse=$playoutResponse, " +
            "bookmarkMs=$bookmarkMs, " +
            "cacheDurationFromBookmarkMs=$cacheDurationFromBookmarkMs, " +
            "ssaiStreamUrl=${null}, " +
            "prefetchEventListener=$prefetchEventListener, " +
            "minPlaybackConstraint=$minPlaybackConstraint, " +
            "enableAudioTrackFiltering=$enableAudioTrackFiltering, " +
            "capabilities=$capabilities, " +
            "eventSubscriptions=$eventSubscriptions, " +
            "callback=$callback, " +
            "debugLabel=$debugLabel" +
            ")"
    }
}
