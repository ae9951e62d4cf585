package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.PlaybackState

/**
 * Data structure used to manage playstates for a period of time
 */
internal class PlaybackStateList: MutableList<PlaybackState?> {

    companion object{
        /**
         * which playback states are considered to be stalling
         */
        private val stallingStates = listOf(
            PlaybackState.REBUFFERING,PlaybackState.SEEKING,PlaybackState.LOADING
        )
    }

    private val states = mutableListOf<PlaybackState?>()

    /**
     * is true if the window contains a playing state or a paused state
     */
    val containsPlayingOrPaused
        get() = contains(PlaybackState.PLAYING) || contains(PlaybackState.PAUSED)

    /**
     * is true if the window contains a playing state
     */
    val containsPlaying
        get() = contains(PlaybackState.PLAYING)

    /**
     * is true if the window started with a playing or paused state
     */
    val isFirstPlayingOrPaused
        get() = first() == PlaybackState.PLAYING || first() == PlaybackState.PAUSED

    /**
     * is true if at the start of the window the playhead is seeking backwards from some other location
     */
    fun isSeekingBackwards(lastKnownPlayhead: Long?,seekingToInMillis: Long?)
        : Boolean{
        // Falls back to dropping one element when secondState is null, which happens when fewer
        // than two states are held. With an empty or single-element list both give null.
        val second = secondState ?:  drop(1).firstOrNull()
        return when{
            // Any missing input means the direction cannot be judged, so the answer is false
            // rather than an error.
            second == null || lastKnownPlayhead == null || seekingToInMillis == null -> false
            second != PlaybackState.SEEKING -> false
            // A seek to the same position counts as not backwards. With a playhead of 60000 and a
            // seek to 30000 the result is true; a seek to 60000 gives false.
            seekingToInMillis >= lastKnownPlayhead ->  false
            else -> true
        }

    }

    /**
     * is true while the window holds playing states only (no pause, seek or stall), so playback
     * stays locked to the live edge
     */
    fun isLiveEdgeLocked(): Boolean = isNotEmpty() && states.all { it == PlaybackState.PLAYING }

    /**
     * state taken from the start of the window, or null while fewer than two states are recorded
     */
    val secondState: PlaybackState?
        get() = if(size >= 2) drop(1).firstOrNull() else null

    /**
     * Storage is held in the private list, and every MutableList operation forwards to it. Null
     * entries are accepted and counted in size.
     */
    override val size: Int
        get() = states.size

    /**
     * adds a new playstate to the the windowed queue
     */
    override fun add(element: PlaybackState?): Boolean = states.add(element)

    override fun add(index: Int, element: PlaybackState?) = states.add(index,element)

    override fun addAll(index: Int, elements: Collection<PlaybackState?>): Boolean = states.addAll(index, elements)

    override fun addAll(elements: Collection<PlaybackState?>): Boolean = states.addAll(elements)

    override fun clear() = states.clear()

    override fun containsAll(elements: Collection<PlaybackState?>): Boolean = states.containsAll(elements)

    override fun isEmpty(): Boolean = states.isEmpty()

    override fun listIterator(): MutableListIterator<PlaybackState?> = states.listIterator()

    override fun listIterator(index: Int): MutableListIterator<PlaybackState?> = states.listIterator(index)

    override fun remove(element: PlaybackState?): Boolean = states.remove(element)

    override fun removeAll(elements: Collection<PlaybackState?>): Boolean = states.removeAll(elements)

    override fun retainAll(elements: Collection<PlaybackState?>): Boolean = states.retainAll(elements)

    override operator fun get(index: Int): PlaybackState? = states.get(index)

    override operator fun iterator(): MutableIterator<PlaybackState?> = states.iterator()

    override fun removeAt(index: Int): PlaybackState? = states.removeAt(index)

    override operator fun set(index: Int, element: PlaybackState?): PlaybackState? = states.set(index, element)

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<PlaybackState?> = states.subList(fromIndex, toIndex)


    /**
     * The containsPlaying and containsPlayingOrPaused properties route through this override, so
     * they see exactly the elements held in states.
     */
    override fun contains(element: PlaybackState?): Boolean = states.contains(element)

    override fun indexOf(element: PlaybackState?): Int = states.indexOf(element)

    override fun lastIndexOf(element: PlaybackState?): Int =
        states.lastIndexOf(element)

}
