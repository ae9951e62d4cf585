package com.sky.core.player.sdk.concurrent

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * This latch blocks the calling thread on a ReentrantLock condition even though its await
 * functions are suspend functions, so a waiting coroutine holds its thread the whole time.
 */
internal class CountDownLatchImpl(initialCount: Int) : CountDownLatch {
    /**
     * The count is only changed while holding lock, and countDown decrements it stopping at zero.
     */
    private var count: Int

    /** Lock guarding the wait queue.  */
    private val lock = ReentrantLock()

    /** Condition on which to wait for the count to become zero.  */
    private val condition = lock.newCondition()

    /**
     * Constructs a {@code CountDownLatch} initialized with the given count.
     *
     * @param initialCount the number of times {@link #countDown} must be invoked
     *        before threads can pass through {@link #await}
     * @throws IllegalArgumentException if {@code initialCount} is negative
     */
    init {
        require(initialCount >= 0) { "initialCount < 0" }
        count = initialCount
    }

    /**
     * Causes the current thread to wait until the latch has counted down to
     * zero, unless the thread is {@linkplain Thread#interrupt interrupted}, or
     * the specified waiting time elapses.
     *
     * <p>If the current count is zero then this method returns immediately
     * with the value {@code true}.
     *
     * <p>If the current count is greater than zero then the current
     * thread becomes disabled for thread scheduling purposes and lies
     * dormant until one of three things happen:
     * <ul>
     * <li>The count reaches zero due to invocations of the
     * {@link #countDown} method; or
     * <li>Some other thread {@linkplain Thread#interrupt interrupts}
     * the current thread; or
     * <li>The specified waiting time elapses.
     * </ul>
     *
     * <p>If the count reaches zero then the method returns with the
     * value {@code true}.
     *
     * <p>If the current thread:
     * <ul>
     * <li>has its interrupted status set on entry to this method; or
     * <li>is {@linkplain Thread#interrupt interrupted} while waiting,
     * </ul>
     * then {@link InterruptedException} is thrown and the current thread's
     * interrupted status is cleared.
     *
     * <p>If the specified waiting time elapses then the value {@code false}
     * is returned.  If the time is less than or equal to zero, the method
     * will not wait at all.
     *
     * @param timeout the maximum time to wait
     * @param unit the time unit of the {@code timeout} argument
     * @return {@code true} if the count reached zero and {@code false}
     *         if the waiting time elapsed before the count reached zero
     * @throws InterruptedException if the current thread is interrupted
     *         while waiting
     */
    override suspend fun await(timeout: Long, unit: TimeUnit): Boolean {
        // The count is checked again under the lock after every wakeup, until it reaches zero or
        // the remaining waiting time runs out.
        if (count > 0) {
            lock.lock()
            try {
                var nanos = unit.toNanos(timeout)
                while (count > 0) {
                    if (nanos <= 0L) return false
                    nanos = condition.awaitNanos(nanos)
                }
                return true
            } finally {
                lock.unlock()
            }
        }
        // A count that is already zero returns true without taking the lock.
        return true
    }

    /**
     * Causes the current thread to wait until the latch has counted down to
     * zero, unless the thread is {@linkplain Thread#interrupt interrupted}.
     *
     * <p>If the current count is zero then this method returns immediately.
     *
     * <p>If the current count is greater than zero then the current
     * thread becomes disabled for thread scheduling purposes and lies
     * dormant until one of two things happen:
     * <ul>
     * <li>The count reaches zero due to invocations of the
     * {@link #countDown} method; or
     * <li>Some other thread {@linkplain Thread#interrupt interrupts}
     * the current thread.
     * </ul>
     *
     * <p>If the current count reaches zero then the method returns.
     *
     * <p>If the current thread:
     * <ul>
     * <li>has its interrupted status set on entry to this method; or
     * <li>is {@linkplain Thread#interrupt interrupted} while waiting,
     * </ul>
     * then it is unspecified whether this method returns normally
     * or abruptly.
     */
    override suspend fun await() {
        // As in the timed await, the count is checked again under the lock before and after each
        // wait.
        if (count > 0) {
            lock.lock()
            try {
                while (count > 0) {
                    condition.await()
                }
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Decrements the count of the latch, releasing all waiting threads if
     * the count reaches zero.
     *
     * <p>The count is decremented. If the new count is zero then all
     * waiting threads are re-enabled for thread scheduling purposes.
     */
    override fun countDown() {
        lock.lock()
        try {
            // The count is decremented only while positive, and signalAll runs on the change from
            // one to zero.
            if (count > 0 && --count == 0) {
                condition.signalAll()
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns the current count.
     *
     * <p>This method is typically used for debugging and testing purposes.
     *
     * @return the current count
     */
    override fun getCount() = lock.withLock { count.toLong() }
}
