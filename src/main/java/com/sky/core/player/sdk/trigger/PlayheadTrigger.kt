package com.sky.core.player.sdk.trigger

/**
 * An action to run once the playhead reaches [startTime] (milliseconds). The controller calls
 * [shouldInvoke] with each range of positions the playhead has passed, and invokes the trigger
 * when it matches.
 */
internal open class PlayheadTrigger(
    val startTime: Long,
    private val action: () -> Unit,
) : () -> Unit {

    /**
     * For cue triggers: the cue's controller tells the listener of entry and exit itself, so
     * the trigger's own action does nothing.
     */
    constructor(wrapperStartTimeMs: Long, playheadListener: com.sky.core.player.sdk.cvcue.CvCueListener) :
        this(wrapperStartTimeMs, {}) {
        this.cueListener = playheadListener
    }

    /** The listener a cue trigger was built with, if any. */
    var cueListener: com.sky.core.player.sdk.cvcue.CvCueListener? = null
        private set

    open val logTag: String = "PlayheadTrigger"

    /** True when [startTime] lies in the range the playhead has just covered. */
    fun shouldInvoke(range: LongRange): Boolean = startTime in range

    override fun invoke() = action()

    override fun toString(): String = "PlayheadTrigger@$startTime"
}
