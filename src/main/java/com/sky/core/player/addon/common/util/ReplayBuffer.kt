package com.sky.core.player.addon.common.util

/**
 * Keeps the last [limit] events so they can be replayed to an addon that joins late; adding to a
 * full buffer drops the oldest event. A limit of zero or less keeps nothing. Safe to use from
 * several threads; iteration runs over a snapshot.
 */
class ReplayBuffer<T>(private val limit: Int) : Iterable<T> {

    private val events = ArrayDeque<T>()

    @Synchronized
    fun add(event: T) {
        if (limit <= 0) return
        while (events.size >= limit) {
            events.removeFirst()
        }
        events.addLast(event)
    }

    /** Takes the oldest event out, or null when the buffer is empty. */
    @Synchronized
    fun poll(): T? = events.removeFirstOrNull()

    @Synchronized
    fun isEmpty(): Boolean = events.isEmpty()

    @Synchronized
    fun clear() = events.clear()

    override fun iterator(): Iterator<T> = synchronized(this) { events.toList() }.iterator()
}
