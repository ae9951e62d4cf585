package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Defines the settings that determine how the player buffers content.
 *
 * Buffer configuration controls player settings like how much content
 * is loaded upfront, how much is kept buffered, and which strategy the player uses
 * to refill its buffer during playback.
 *
 * Each playback type has its own settings and its own built-in defaults.
 *
 * Use the Builder to customize settings per playback type, or rely on the built-in defaults.
 *
 * @see BufferingStrategy for buffer loading behavior
 * @see PlaybackTypeBufferConfiguration for individual type settings
 */
data class BufferConfiguration private constructor(
    val vod: PlaybackTypeBufferConfiguration,
    val linear: PlaybackTypeBufferConfiguration,
    val fullEventReplay: PlaybackTypeBufferConfiguration,
    val clip: PlaybackTypeBufferConfiguration,
    val preview: PlaybackTypeBufferConfiguration,
    val singleLiveEvent: PlaybackTypeBufferConfiguration,
    val download: PlaybackTypeBufferConfiguration,
    val verticalClip: PlaybackTypeBufferConfiguration,
) {
    /**
     * The settings that define how a specific playback type buffers content.
     *
     * - `initial`: The buffer duration before playback starts.
     * - `minimum`: The minimum amount of content to keep buffered during playback.
     * - `retainAfterDiscard`: The amount of buffered content to retain after a discard.
     * - `refillStrategy`: The method for refilling the buffer.
     *
     */
    sealed class PlaybackTypeBufferConfiguration {
        /**
         * The values carry no unit in the type; the defaults (2500, 4000, 5000, 25000) and the
         * 50_000 limit suggest they are counted in the same unit as MAX_INITIAL_BUFFER.
         */
        abstract val initial: Int
        abstract val minimum: Int
        /**
         * Nothing enforces an order between these values, so a minimum below initial, or a
         * negative value, passes through unchanged.
         */
        abstract val retainAfterDiscard: Int
        abstract val refillStrategy: BufferingStrategy

        /**
         * MAX_INITIAL_BUFFER is a Long while initial is an Int, so comparing them needs a
         * conversion; neither the Builder nor the data classes check initial against it, so
         * callers must apply the limit themselves.
         */
        companion object {
            /**
             * Upper limit for the initial buffer.
             */
            const val MAX_INITIAL_BUFFER = 50_000L
        }
    }

    /**
     * Builder for creating a [BufferConfiguration] instance.
     */
    class Builder {
        /**
         * Every field starts from its type's built-in defaults, so build() always yields a
         * complete configuration even when no setter has been called.
         */
        private var vod: PlaybackTypeBufferConfiguration = Vod()
        private var linear: PlaybackTypeBufferConfiguration = Linear()
        private var fullEventReplay: PlaybackTypeBufferConfiguration = FullEventReplay()
        private var clip: PlaybackTypeBufferConfiguration = Clip()
        private var preview: PlaybackTypeBufferConfiguration = Preview()
        private var singleLiveEvent: PlaybackTypeBufferConfiguration = SingleLiveEvent()
        private var download: PlaybackTypeBufferConfiguration = Download()
        private var verticalClip: PlaybackTypeBufferConfiguration = VerticalClip()

        /**
         * Build the [BufferConfiguration] instance.
         *
         * @return A [BufferConfiguration] instance that contains the defined buffering
         * configurations.
         */
        fun build(): BufferConfiguration =
            BufferConfiguration(
                vod = vod,
                linear = linear,
                fullEventReplay = fullEventReplay,
                clip = clip,
                preview = preview,
                singleLiveEvent = singleLiveEvent,
                download = download,
                verticalClip = verticalClip,
            )

        /**
         * Set the [BufferConfiguration] for the specified [PlaybackType].
         *
         * @param playbackType The playback type for the buffering settings.
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @return The updated [Builder].
         *
         * @see [BufferingStrategy]
         */
        fun setByPlaybackType(
            playbackType: PlaybackType,
            initial: Int? = null,
            minimum: Int? = null,
            retainAfterDiscard: Int? = null,
            refillStrategy: BufferingStrategy? = null,
        ): Builder {
            // The when has no else branch, so adding a PlaybackType value makes this stop
            // compiling until the new type gets its own field, setter and defaults.
            when (playbackType) {
                PlaybackType.Linear -> setLinear(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.VOD -> setVod(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.SingleLiveEvent -> setSingleLiveEvent(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.FullEventReplay -> setFullEventReplay(initial, minimum, retainAfterDiscard, refillStrategy)
                // retainAfterDiscard is not forwarded here because Download keeps no content after
                // a discard; any value given for this type is ignored.
                PlaybackType.Download -> setDownload(initial, minimum, refillStrategy)
                PlaybackType.Clip -> setClip(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.Preview -> setPreview(initial, minimum, retainAfterDiscard, refillStrategy)
                PlaybackType.VerticalClip -> setVerticalClip(initial, minimum, retainAfterDiscard, refillStrategy)
            }
            // Returning the same Builder lets calls chain; the plain setX methods return Unit and
            // cannot be chained.
            return this
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.VOD].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setVod(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            // Each argument left null falls back to its own default, so setting one value keeps
            // the defaults for the rest. For example, setVod(initial = 3000, null, null, null)
            // gives initial 3000, minimum 5000, retainAfterDiscard 25000 and DRIP_FEED.
            vod =
                Vod(
                    initial = initial ?: Vod.INITIAL,
                    minimum = minimum ?: Vod.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: Vod.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: Vod.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.Linear].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setLinear(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            linear =
                Linear(
                    initial = initial ?: Linear.INITIAL,
                    minimum = minimum ?: Linear.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: Linear.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: Linear.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.FullEventReplay].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setFullEventReplay(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            fullEventReplay =
                FullEventReplay(
                    initial = initial ?: FullEventReplay.INITIAL,
                    minimum = minimum ?: FullEventReplay.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: FullEventReplay.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: FullEventReplay.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.Clip].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setClip(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            clip =
                Clip(
                    initial = initial ?: Clip.INITIAL,
                    minimum = minimum ?: Clip.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: Clip.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: Clip.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.Preview].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setPreview(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            preview =
                Preview(
                    initial = initial ?: Preview.INITIAL,
                    minimum = minimum ?: Preview.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: Preview.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: Preview.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.SingleLiveEvent].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setSingleLiveEvent(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            singleLiveEvent =
                SingleLiveEvent(
                    initial = initial ?: SingleLiveEvent.INITIAL,
                    minimum = minimum ?: SingleLiveEvent.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: SingleLiveEvent.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: SingleLiveEvent.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.Download].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setDownload(
            initial: Int?,
            minimum: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            // Download is built without retainAfterDiscard, which stays at the class's fixed 0.
            download =
                Download(
                    initial = initial ?: Download.INITIAL,
                    minimum = minimum ?: Download.MINIMUM,
                    refillStrategy = refillStrategy ?: Download.Defaults.STRATEGY,
                )
        }

        /**
         * Set the [BufferConfiguration] for the [PlaybackType.VerticalClip].
         *
         * @param initial The buffering duration before playback starts.
         * @param minimum The minimum time of content to keep in the buffer.
         * @param retainAfterDiscard The amount of buffered content to retain after a discard.
         * @param refillStrategy  The buffering strategy to use when refilling the buffer.
         *
         * @see [BufferingStrategy]
         */
        fun setVerticalClip(
            initial: Int?,
            minimum: Int?,
            retainAfterDiscard: Int?,
            refillStrategy: BufferingStrategy?,
        ) {
            // As with the other setters, this overwrites any earlier VerticalClip settings; nulls
            // mean defaults, not "keep the current value".
            verticalClip =
                VerticalClip(
                    initial = initial ?: VerticalClip.INITIAL,
                    minimum = minimum ?: VerticalClip.MINIMUM,
                    retainAfterDiscard = retainAfterDiscard ?: VerticalClip.RETAIN_AFTER_DISCARD,
                    refillStrategy = refillStrategy ?: VerticalClip.Defaults.STRATEGY,
                )
        }
    }

    /**
     * Buffering config for [PlaybackType.Download].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class Download(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        /**
         * Download has no retainAfterDiscard constructor parameter, so this is fixed at 0 and
         * setDownload cannot change it; a value passed through setByPlaybackType for Download is
         * dropped.
         */
        override val retainAfterDiscard = 0

        /**
         * Naming the companion Defaults lets callers write both Download.INITIAL and
         * Download.Defaults.STRATEGY; STRATEGY is a val, not a const, because an enum value cannot
         * be a compile-time constant.
         */
        companion object Defaults {
            val STRATEGY = BufferingStrategy.DRIP_FEED
            const val INITIAL = 4000
            const val MINIMUM = 5000
        }
    }

    /**
     * Buffering config for [PlaybackType.Linear].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class Linear(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        /**
         * Linear and SingleLiveEvent are the only types that default to BURST with a 4000 initial
         * buffer; the on-demand types default to DRIP_FEED with 2500.
         */
        companion object Defaults {
            val STRATEGY = BufferingStrategy.BURST
            const val INITIAL = 4000
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Buffering config for [PlaybackType.VOD].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class Vod(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        /**
         * Vod, FullEventReplay, Clip, Preview and VerticalClip share the same defaults, but each
         * keeps its own companion so one can be changed without touching the others.
         */
        companion object Defaults {
            val STRATEGY = BufferingStrategy.DRIP_FEED
            const val INITIAL = 2500
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Buffering config for [PlaybackType.FullEventReplay].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class FullEventReplay(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        companion object Defaults {
            val STRATEGY = BufferingStrategy.DRIP_FEED
            const val INITIAL = 2500
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Buffering config for [PlaybackType.Clip].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class Clip(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        companion object Defaults {
            val STRATEGY = BufferingStrategy.DRIP_FEED
            const val INITIAL = 2500
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Buffering config for [PlaybackType.Preview].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class Preview(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        companion object Defaults {
            val STRATEGY = BufferingStrategy.DRIP_FEED
            const val INITIAL = 2500
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Buffering config for [PlaybackType.SingleLiveEvent].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class SingleLiveEvent(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        companion object Defaults {
            val STRATEGY = BufferingStrategy.BURST
            const val INITIAL = 4000
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Buffering config for [PlaybackType.VerticalClip].
     *
     * See [PlaybackTypeBufferConfiguration] for more detail about each of the fields in this
     * configuration.
     */
    data class VerticalClip(
        override val initial: Int = INITIAL,
        override val minimum: Int = MINIMUM,
        override val retainAfterDiscard: Int = RETAIN_AFTER_DISCARD,
        override val refillStrategy: BufferingStrategy = Defaults.STRATEGY,
    ) : PlaybackTypeBufferConfiguration() {
        companion object Defaults {
            val STRATEGY = BufferingStrategy.DRIP_FEED
            const val INITIAL = 2500
            const val MINIMUM = 5000
            const val RETAIN_AFTER_DISCARD = 25000
        }
    }

    /**
     * Get the [PlaybackTypeBufferConfiguration] for the specified [PlaybackType].
     *
     * If there is no custom configuration, then the built-in defaults will be returned for the playback type.
     *
     * @param playbackType The playback type for the returned configuration.
     *
     * @return The required [PlaybackTypeBufferConfiguration] configured with either a custom value or the built-in defaults.
     */
    fun getByPlaybackType(playbackType: PlaybackType): PlaybackTypeBufferConfiguration =
        when (playbackType) {
            PlaybackType.Linear -> linear
            PlaybackType.VOD -> vod
            PlaybackType.SingleLiveEvent -> singleLiveEvent
            PlaybackType.FullEventReplay -> fullEventReplay
            PlaybackType.Download -> download
            PlaybackType.Clip -> clip
            PlaybackType.Preview -> preview
            PlaybackType.VerticalClip -> verticalClip
        }
}
