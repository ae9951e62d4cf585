package com.dortano.core.coroutines

import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Returns a `Flow` that chunks values into a list if they are within the [interval].
 * [maxSize] defines the limit at which values will be sent regardless of elapsed time.
 */
public fun <T> Flow<T>.chunked(maxSize: Int, interval: Duration): Flow<List<T>> = channelFlow {
    val chunks = mutableListOf<T>()
    var timerJob: Job? = null

    collect { value ->
        // A new value restarts the pending timer
        timerJob?.cancelAndJoin()

        chunks.add(value)

        if (chunks.size < maxSize) {
            timerJob = launch {
                delay(interval)
                if (chunks.isNotEmpty()) {
                    send(chunks.toList())
                    chunks.clear()
                }
            }
        } else {
            // Reaching maxSize flushes at once, so a chunk never grows past maxSize and no timer
            // is left pending for it.
            send(chunks.toList())
            chunks.clear()
        }
    }
    // The upstream has completed, so a pending timer is dropped and the remainder is sent directly
    // below, without waiting out the interval.
    timerJob?.cancelAndJoin()

    if (chunks.isNotEmpty()) {
        send(chunks.toList())
        chunks.clear()
    }
}

/**
 * Returns a flow that mirrors the original flow, except that it drops emitted items if another item is emitted within
 * the specific time frame and the [condition] predicate is true.
 */
public fun <T> Flow<T>.debounceIf(timeout: Duration, condition: (T) -> Boolean): Flow<T> = debounce { value ->
    if (condition(value)) timeout else Duration.ZERO
}

/**
 * Returns a flow, that invokes the given block for each emitted value with the previous one (if present).
 * Does not invoke the block for the first emitted value from the original [Flow].
 */
public fun <T> Flow<T>.onEachWithOld(block: suspend (old: T, new: T) -> Unit): Flow<T> {
    return flow {
        // A sentinel state, rather than null, lets a nullable T whose first value is null still
        // count as a previous value.
        var old: LazyState<T> = LazyState.Uninitialized
        collect { value ->
            when (val current = old) {
                is LazyState.Uninitialized -> old = LazyState.Value(value)
                is LazyState.Value -> {
                    block(current.value, value)
                    old = LazyState.Value(value)
                }
            }
            emit(value)
        }
    }
}

/**
 * Returns a flow that starts with a null item.
 */
public fun <T> Flow<T>.startWithNull(): Flow<T?> = onStart<T?> { emit(null) }

/**
 * This function limits the emission rate of a flow by delaying the emission of values between two given thresholds.
 * It delays the emission of a value if it was emitted within the last [duration] milliseconds.
 *
 * @param duration duration in milliseconds to wait between emissions of two values.
 * @return Flow that conflates the specified input into a flow of throttled values, each delayed by the specified duration if it arrives within the throttling period.
 */
public fun <T> Flow<T>.throttleLatest(duration: Long): Flow<T> {
    // A negative duration leaves the flow unchanged; zero still conflates without any delay.
    if (duration < 0) return this

    return flow {
        conflate().collect { value ->
            emit(value)
            // Emission comes first, so the first value is never delayed; while this delay runs the
            // conflated upstream keeps only its latest value, which is emitted once the delay
            // ends.
            delay(duration)
        }
    }
}

/** Passes on only the false values. */
public fun Flow<Boolean>.filterFalse(): Flow<Boolean> = filter { !it }

/** Combines six flows, as [combine] does for up to five. */
@Suppress("UNCHECKED_CAST")
public fun <T1, T2, T3, T4, T5, T6, R> combine6Flows(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
): Flow<R> = combine(flow1, flow2, flow3, flow4, flow5, flow6) { values ->
    transform(
        values[0] as T1,
        values[1] as T2,
        values[2] as T3,
        values[3] as T4,
        values[4] as T5,
        values[5] as T6,
    )
}

/** Combines seven flows, as [combine] does for up to five. */
@Suppress("UNCHECKED_CAST")
public fun <T1, T2, T3, T4, T5, T6, T7, R> combine7Flows(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    flow7: Flow<T7>,
    transform: suspend (T1, T2, T3, T4, T5, T6, T7) -> R,
): Flow<R> = combine(flow1, flow2, flow3, flow4, flow5, flow6, flow7) { values ->
    transform(
        values[0] as T1,
        values[1] as T2,
        values[2] as T3,
        values[3] as T4,
        values[4] as T5,
        values[5] as T6,
        values[6] as T7,
    )
}
