/*
 * Keeps an ordered record of nullable player states and answers questions about it. Every list
 * operation goes straight to one private backing list, so the queries see whatever was added or
 * removed through any list method. Some queries look only at the latest one or two entries, while
 * others search the whole history.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.PlayerState

/**
 * Wrapper for a history of player states.
 *
 * Exposes various methods to easily query what the current state is, given
 * the states recorded so far.
 */
class StateHistory : MutableList<PlayerState?> {
    /**
     * The only storage; each override forwards to it unchanged.
     */
    private val delegate = mutableListOf<PlayerState?>()
    override val size get() = delegate.size
    override fun isEmpty() = delegate.isEmpty()
    override fun contains(element: PlayerState?) = delegate.contains(element)
    override fun iterator() = delegate.iterator()
    override fun containsAll(elements: Collection<PlayerState?>) = delegate.containsAll(elements)
    override operator fun get(index: Int): PlayerState? = delegate[index]

    override fun indexOf(element: PlayerState?) = delegate.indexOf(element)
    override fun lastIndexOf(element: PlayerState?) = delegate.lastIndexOf(element)
    override fun add(element: PlayerState?) = delegate.add(element)
    override fun add(index: Int, element: PlayerState?) = delegate.add(index, element)
    override fun addAll(elements: Collection<PlayerState?>) = delegate.addAll(elements)
    override fun addAll(index: Int, elements: Collection<PlayerState?>) =
        delegate.addAll(index, elements)
    override fun clear() = delegate.clear()
    override fun listIterator() = delegate.listIterator()
    override fun listIterator(index: Int) = delegate.listIterator(index)
    override fun removeAt(index: Int) = delegate.removeAt(index)
    override fun remove(element: PlayerState?) = delegate.remove(element)
    override fun removeAll(elements: Collection<PlayerState?>) = delegate.removeAll(elements)
    override fun retainAll(elements: Collection<PlayerState?>) = delegate.retainAll(elements)
    override operator fun set(index: Int, element: PlayerState?) = delegate.set(index, element)
    override fun subList(fromIndex: Int, toIndex: Int) =
        delegate.subList(fromIndex, toIndex)
    /**
     * Null entries print as UNKNOWN, so [LOADING, null] gives "LOADING, UNKNOWN".
     */
    fun allStatesToString(): String =
        delegate.joinToString(", ") { it?.name ?: "UNKNOWN" }

    fun isInactive(): Boolean =
        lastOrNull() == PlayerState.STOPPED || lastOrNull() == PlayerState.FINISHED

    /**
     * Both checks scan the whole history, so once FINISHED has been recorded this stays false even
     * if PLAYING comes after it.
     */
    fun isPlayingAndNotFinished() = !isFinished() && hasEnteredPlayingState()

    fun isPlayingOrPaused() =
        lastOrNull() == PlayerState.PLAYING || lastOrNull() == PlayerState.PAUSED

    fun hasEnteredPlayingState(): Boolean = contains(PlayerState.PLAYING)

    /**
     * Searches all entries, not just the latest, as isStopped also does.
     */
    fun isFinished(): Boolean = contains(PlayerState.FINISHED)

    fun isStopped(): Boolean = contains(PlayerState.STOPPED)

    /**
     * With fewer than two entries takeLast returns fewer items, so the result is false; [SEEKING,
     * LOADING] and [LOADING, LOADING] both give true.
     */
    fun isLastBufferingDuplicated(): Boolean {
        val lastTwoStates = takeLast(2)
        return lastTwoStates.filter { it in bufferingStates }.size == 2
    }

    fun isSeekingBackwards(
        lastKnownPlayhead: Long?,
        seekingToInMillis: Long?
    ): Boolean {
        // If the second-last entry is null, or there is only one entry, the last entry is used
        // instead. For example, [SEEKING, PLAYING] with playhead 5000 and a target of 1000 gives
        // true.
        val secondLastOrLast = penultimate() ?: lastOrNull()

        return secondLastOrLast != null &&
                lastKnownPlayhead != null &&
                seekingToInMillis != null &&
                // If the penultimate (or only) state is seeking, and we're
                // seeking to a time before where we currently are, then
                // we're seeking backwards
                secondLastOrLast == PlayerState.SEEKING &&
                (seekingToInMillis < lastKnownPlayhead)
    }

    /**
     * Gives null for histories shorter than two, and also when the second-last entry itself is
     * null.
     */
    fun penultimate(): PlayerState? = if (size >= 2) takeLast(2).firstOrNull() else null

    companion object {
        // States checked by isLastBufferingDuplicated.
        @JvmField
        val bufferingStates = listOf(
            PlayerState.REBUFFERING,
            PlayerState.SEEKING,
            PlayerState.LOADING
        )
    }
}
