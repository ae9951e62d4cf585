package com.dortano.ui.core.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Nested scroll connection that executes a callback on scroll events.
 * Debounce is used to avoid triggering the callback too many times when scrolling events are happening too often.
 * The callback here will be executed immediately (on the first scroll event) and the next time only on a scroll event after the debounce period has passed.
 */
internal class DebouncedScrollConnection(
    private val scope: CoroutineScope,
    private val onScrollEvent: () -> Unit,
    private val debouncePeriod: Long,
) : NestedScrollConnection {

    /**
     * Only the latest job is held; the disposable cancels it to stop a pending delay.
     */
    var job: Job? = null
        private set

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // If debounced job is active, we do nothing, otherwise schedule it immediately
        return if (job?.isActive == true) {
            // Returns zero consumption, the same as the default path, so the debounce never eats
            // scroll deltas.
            Offset.Zero
        } else {
            // The job lives for the callback plus debouncePeriod; while it is active, later scroll
            // events skip the callback. Example: period 500, scrolls at 0, 200 and 600 ms fire at
            // 0 and 600.
            job = scope.launch {
                onScrollEvent.invoke()
                delay(debouncePeriod)
            }
            super.onPreScroll(available, source)
        }
    }

    // The remaining callbacks keep the default behaviour
    override suspend fun onPostFling(consumed: Velocity, available: Velocity) =
        super.onPostFling(consumed, available)

    override suspend fun onPreFling(available: Velocity) =
        super.onPreFling(available)

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ) = super.onPostScroll(consumed, available, source)
}
