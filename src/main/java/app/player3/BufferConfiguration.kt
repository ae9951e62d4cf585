/*
 * Holds one buffer strategy for each playback type and returns the matching one through
 * forPlaybackType. Instances are created only by the nested builder. The builder starts every slot
 * from that type's default-constructed strategy, and callers replace slots through the per-type
 * setters or through configure, which routes by playback type. Each setter builds a new strategy
 * and fills every null argument with a default, so earlier values for that slot are dropped.
 * Strategies are compared by value and by concrete type, and the configuration compares all eight
 * slots in turn.
 */
package app.player3

import com.sky.core.player.sdk.common.DeliveryMode
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Configuration controlling buffer behaviour across different media types.
 *
 * This configuration tells players how much media to buffer upfront, the minimum fill
 * threshold before playback can continue, and how long to retain media after it is discarded.
 */
class BufferConfiguration private constructor(
    val vod: BufferStrategy,
    val linear: BufferStrategy,
    val fullEventReplay: BufferStrategy,
    val clip: BufferStrategy,
    val preview: BufferStrategy,
    val singleLiveEvent: BufferStrategy,
    val download: BufferStrategy,
    val verticalClip: BufferStrategy,
) {
    /**
     * The when has no else branch and covers all eight playback types, so a new PlaybackType case
     * stops this from compiling. Each new case needs a slot here, a builder field, a setter and a
     * configure branch.
     */
    fun forPlaybackType(playbackType: PlaybackType): BufferStrategy = when (playbackType) {
        PlaybackType.VOD -> vod
        PlaybackType.Linear -> linear
        PlaybackType.FullEventReplay -> fullEventReplay
        PlaybackType.Clip -> clip
        PlaybackType.Preview -> preview
        PlaybackType.SingleLiveEvent -> singleLiveEvent
        PlaybackType.Download -> download
        PlaybackType.VerticalClip -> verticalClip
    }

    /**
     * Two configurations are equal only when all eight slots are equal. Each strategy's equals
     * also checks its concrete class, so two slots holding different subclasses with identical
     * numbers are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BufferConfiguration) return false
        if (vod != other.vod) return false
        if (linear != other.linear) return false
        if (fullEventReplay != other.fullEventReplay) return false
        if (clip != other.clip) return false
        if (preview != other.preview) return false
        if (singleLiveEvent != other.singleLiveEvent) return false
        if (download != other.download) return false
        return verticalClip == other.verticalClip
    }

    /**
     * Folds the eight strategy hashes in the order equals checks them, using the multiply-by-31
     * scheme. Int overflow wraps silently, which does no harm here, and equal configurations still
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = vod.hashCode()
        result = 31 * result + linear.hashCode()
        result = 31 * result + fullEventReplay.hashCode()
        result = 31 * result + clip.hashCode()
        result = 31 * result + preview.hashCode()
        result = 31 * result + singleLiveEvent.hashCode()
        result = 31 * result + download.hashCode()
        result = 31 * result + verticalClip.hashCode()
        return result
    }
    /**
     * Each slot prints through its strategy's own toString, so the VOD slot shows as Vod(...) and
     * the download slot leaves out retainAfterDiscard.
     */
    override fun toString(): String = "BufferConfiguration(vod=$vod, linear=$linear, fullEventReplay=$fullEventReplay, clip=$clip, preview=$preview, singleLiveEvent=$singleLiveEvent, download=$download, verticalClip=$verticalClip)"
    /**
     * Mutable holder for the eight slots. Each build call copies the current strategy references
     * into a new configuration. Later setter calls only replace builder fields, so they don't
     * change configurations that were already built.
     */
    class BufferConfigurationBuilder {
        /**
         * Every slot starts from its strategy's no-argument constructor. A slot never passed to a
         * setter keeps that type's defaults; for VOD these are 2500, 5000, 25000 and DRIP_FEED.
         */
        private var vod: BufferStrategy = VodBuffer()
        private var linear: BufferStrategy = LinearBuffer()
        private var fullEventReplay: BufferStrategy = FullEventReplayBuffer()
        private var clip: BufferStrategy = ClipBuffer()
        private var preview: BufferStrategy = PreviewBuffer()
        private var singleLiveEvent: BufferStrategy = SingleLiveEventBuffer()
        private var download: BufferStrategy = DownloadBuffer()
        private var verticalClip: BufferStrategy = VerticalClipBuffer()

        /**
         * Passes the fields by position in the order of the private constructor's parameters. All
         * eight share the BufferStrategy type, so reordering either side would swap strategies
         * between playback types without a compile error.
         */
        fun build() = BufferConfiguration(
            vod,
            linear,
            fullEventReplay,
            clip,
            preview,
            singleLiveEvent,
            download,
            verticalClip,
        )

        /**
         * Creates a new VodBuffer rather than editing the current one, so every null argument goes
         * back to its default instead of keeping an earlier value. For example, setting initial
         * 3000 and then calling again with only minimum 6000 leaves initial at 2500. No range
         * check is made on the numbers.
         */
        fun setVod(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.vod = VodBuffer(
                initial = initial ?: BufferStrategy.DEFAULT_INITIAL_BUFFER_MILLIS,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: VodBuffer.defaultRefillStrategy,
            )
        }

        /**
         * A null initial falls back to the literal 4000, the same as LinearBuffer's constructor
         * default. The two values must be changed together, or passing null here would differ from
         * never calling the setter.
         */
        fun setLinear(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.linear = LinearBuffer(
                initial = initial ?: 4000,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: LinearBuffer.defaultRefillStrategy,
            )
        }

        /**
         * Uses the same fallback pattern as setVod, with FullEventReplayBuffer's DRIP_FEED as the
         * default refill mode.
         */
        fun setFullEventReplay(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.fullEventReplay = FullEventReplayBuffer(
                initial = initial ?: BufferStrategy.DEFAULT_INITIAL_BUFFER_MILLIS,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: FullEventReplayBuffer.defaultRefillStrategy,
            )
        }

        /**
         * Uses the same fallback pattern as setVod, with ClipBuffer's DRIP_FEED as the default
         * refill mode.
         */
        fun setClip(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.clip = ClipBuffer(
                initial = initial ?: BufferStrategy.DEFAULT_INITIAL_BUFFER_MILLIS,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: ClipBuffer.defaultRefillStrategy,
            )
        }
        /**
         * Uses the same fallback pattern as setVod, with PreviewBuffer's DRIP_FEED as the default
         * refill mode.
         */
        fun setPreview(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.preview = PreviewBuffer(
                initial = initial ?: BufferStrategy.DEFAULT_INITIAL_BUFFER_MILLIS,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: PreviewBuffer.defaultRefillStrategy
            )
        }
        /**
         * A null initial falls back to 2000, the same as SingleLiveEventBuffer's constructor
         * default, and a null refill mode falls back to BURST.
         */
        fun setSingleLiveEvent(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.singleLiveEvent = SingleLiveEventBuffer(
                initial = initial ?: 2000,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: SingleLiveEventBuffer.defaultRefillStrategy,
            )
        }

        /**
         * Takes no retainAfterDiscard parameter because DownloadBuffer fixes that value at 0. A
         * null initial falls back to 4000, the same as DownloadBuffer's own default.
         */
        fun setDownload(initial: Int?, minimum: Int?, refillStrategy: DeliveryMode?) {
            this.download = DownloadBuffer(
                initial = initial ?: 4000,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                refillStrategy = refillStrategy ?: DownloadBuffer.defaultRefillStrategy
            )
        }

        /**
         * Uses the same fallback pattern as setVod, but builds a VerticalClipBuffer, which stays
         * unequal to a ClipBuffer with the same numbers.
         */
        fun setVerticalClip(initial: Int?, minimum: Int?, retainAfterDiscard: Int?, refillStrategy: DeliveryMode?) {
            this.verticalClip = VerticalClipBuffer(
                initial = initial ?: BufferStrategy.DEFAULT_INITIAL_BUFFER_MILLIS,
                minimum = minimum ?: BufferStrategy.DEFAULT_MINIMUM_FILL_MILLIS,
                retainAfterDiscard = retainAfterDiscard ?: BufferStrategy.DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
                refillStrategy = refillStrategy ?: VerticalClipBuffer.defaultRefillStrategy,
            )
        }

        /**
         * Forwards the arguments to the setter for the given type and returns the same builder so
         * calls can be chained. For example, configure(PlaybackType.Linear, minimum = 3000) yields
         * initial 4000, minimum 3000, retainAfterDiscard 25000 and BURST. Omitted arguments become
         * null and then take that type's defaults.
         */
        fun configure(
            playbackType: PlaybackType,
            initial: Int? = null,
            minimum: Int? = null,
            retainAfterDiscard: Int? = null,
            refillStrategy: DeliveryMode? = null,
        ): BufferConfigurationBuilder {
            when (playbackType) {
                PlaybackType.VOD -> setVod(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.Linear -> setLinear(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.Clip -> setClip(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.FullEventReplay -> setFullEventReplay(initial, minimum, retainAfterDiscard, refillStrategy)
                // The download setter has no retainAfterDiscard parameter, so any value passed for
                // it is ignored without an error.
                PlaybackType.Download -> setDownload(initial, minimum, refillStrategy)
                PlaybackType.SingleLiveEvent -> setSingleLiveEvent(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.Preview -> setPreview(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.VerticalClip -> setVerticalClip(initial, minimum, retainAfterDiscard, refillStrategy)
            }

            // Returns the same builder, so several playback types can be configured in one chain
            // before build.
            return this
        }
    }

    /**
     * Sealed base, so every strategy is one of the nested subclasses below. Each one supplies the
     * four values read by players, and the constant names treat the numbers as milliseconds.
     */
    sealed class BufferStrategy {
        abstract val initial: Int
        abstract val minimum: Int
        abstract val retainAfterDiscard: Int
        abstract val refillStrategy: DeliveryMode

        /**
         * Shared defaults, used both by the subclass constructors and by the builder setters when
         * an argument is null. Linear, SingleLiveEvent and Download use their own literal initial
         * values instead of DEFAULT_INITIAL_BUFFER_MILLIS.
         */
        companion object {
            const val DEFAULT_INITIAL_BUFFER_MILLIS = 2500
            /**
             * The default minimum (5000) is larger than the default initial (2500). Nothing in
             * this code checks how minimum and initial relate.
             */
            const val DEFAULT_MINIMUM_FILL_MILLIS = 5000
            const val DEFAULT_RETAIN_AFTER_DISCARD_MILLIS = 25000
        }
    }
    /**
     * Plain class rather than a data class, so equals, hashCode and toString are written by hand.
     * All three must be updated whenever a property is added.
     */
    class VodBuffer(
        override val initial: Int = DEFAULT_INITIAL_BUFFER_MILLIS,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        /**
         * Kept in the companion so setVod can use the same fallback as the constructor default.
         */
        companion object {
            val defaultRefillStrategy = DeliveryMode.DRIP_FEED
        }
        /**
         * Checks the concrete type first, so a FullEventReplayBuffer with identical values is
         * still not equal to a VodBuffer.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VodBuffer) return false
            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }

        /**
         * With the defaults the running value goes 2500, then 31*2500+5000 = 82500, then
         * 31*82500+25000 = 2582500, and finally 80057500 plus the refill mode's hash.
         */
        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }
        /**
         * The label drops the Buffer suffix; the same holds for every subclass.
         */
        override fun toString(): String = "Vod(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
    /**
     * Only this class and SingleLiveEventBuffer default to BURST. The default initial of 4000 is
     * repeated in setLinear.
     */
    class LinearBuffer(
        override val initial: Int = 4000,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.BURST
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LinearBuffer) return false
            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }
        /**
         * With the defaults the running value goes 4000, then 129000, then 4024000, and finally
         * 124744000 plus the refill mode's hash.
         */
        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }

        override fun toString(): String = "Linear(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
    /**
     * Has the same defaults as VodBuffer, but the type check in equals keeps the two apart.
     */
    class FullEventReplayBuffer(
        override val initial: Int = DEFAULT_INITIAL_BUFFER_MILLIS,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.DRIP_FEED
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FullEventReplayBuffer) return false
            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }
        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }
        override fun toString(): String = "FullEventReplay(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
    /**
     * Has the same defaults as VodBuffer. Its equals checks for ClipBuffer, so it never equals a
     * VerticalClipBuffer.
     */
    class ClipBuffer(
        override val initial: Int = DEFAULT_INITIAL_BUFFER_MILLIS,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ) : BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.DRIP_FEED
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClipBuffer) return false

            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }

        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }

        override fun toString(): String = "Clip(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
    /**
     * Has the same defaults and hash scheme as ClipBuffer, and equality is limited to other
     * PreviewBuffer instances.
     */
    class PreviewBuffer(
        override val initial: Int = DEFAULT_INITIAL_BUFFER_MILLIS,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.DRIP_FEED
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreviewBuffer) return false

            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }

        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }

        override fun toString(): String = "Preview(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
    /**
     * Defaults to the smallest initial value in this file, 2000, with BURST refill and the shared
     * minimum and retain defaults.
     */
    class SingleLiveEventBuffer(
        override val initial: Int = 2000,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.BURST
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleLiveEventBuffer) return false
            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }
        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }

        override fun toString(): String = "SingleLiveEvent(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
    /**
     * Has no constructor parameter for retainAfterDiscard, so neither callers nor setDownload can
     * change it.
     */
    class DownloadBuffer(
        override val initial: Int = 4000,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.DRIP_FEED
        }
        /**
         * Always 0, so it is left out of equals, hashCode and toString. Two DownloadBuffers
         * compare on initial, minimum and refill mode only.
         */
        override val retainAfterDiscard = 0
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DownloadBuffer) return false
            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            return refillStrategy == other.refillStrategy
        }

        /**
         * Has three terms instead of four. With the defaults the running value goes 4000, then
         * 129000, and finally 3999000 plus the refill mode's hash.
         */
        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + refillStrategy.hashCode()
            return result
        }

        override fun toString(): String = "Download(initial=$initial, minimum=$minimum, refillStrategy=$refillStrategy)"
    }
    /**
     * Has the same defaults as ClipBuffer but is a separate type, so the two slots are configured
     * and compared independently.
     */
    class VerticalClipBuffer(
        override val initial: Int = DEFAULT_INITIAL_BUFFER_MILLIS,
        override val minimum: Int = DEFAULT_MINIMUM_FILL_MILLIS,
        override val retainAfterDiscard: Int = DEFAULT_RETAIN_AFTER_DISCARD_MILLIS,
        override val refillStrategy: DeliveryMode = defaultRefillStrategy,
    ): BufferStrategy() {
        companion object {
            val defaultRefillStrategy = DeliveryMode.DRIP_FEED
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerticalClipBuffer) return false

            if (initial != other.initial) return false
            if (minimum != other.minimum) return false
            if (retainAfterDiscard != other.retainAfterDiscard) return false
            return refillStrategy == other.refillStrategy
        }

        override fun hashCode(): Int {
            var result = initial
            result = 31 * result + minimum
            result = 31 * result + retainAfterDiscard
            result = 31 * result + refillStrategy.hashCode()
            return result
        }

        override fun toString(): String = "VerticalClip(initial=$initial, minimum=$minimum, retainAfterDiscard=$retainAfterDiscard, refillStrategy=$refillStrategy)"
    }
}
