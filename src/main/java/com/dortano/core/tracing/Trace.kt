/*
 * Wraps a flow in a trace section that opens when collection starts and is closed by the first
 * emission or by completion.
 */
package com.dortano.core.tracing

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import tracing.TraceSections

// The section ends at the first emission or at completion, whichever comes first.
fun <T> Flow<T>.traceUntilFirst(
    label: String,
    cookie: Int = 0,
): Flow<T> {
    // Only the first caller of compareAndSet gets true, so when a flow emits and then completes,
    // endSection still runs once.
    val hasEnded = AtomicBoolean(false)
    return this
        .onStart { TraceSections.beginSection(label, cookie) }
        .onEach { if (hasEnded.compareAndSet(false, true)) TraceSections.endSection(label, cookie) }
        .onCompletion { if (hasEnded.compareAndSet(false, true)) TraceSections.endSection(label, cookie) }
}
