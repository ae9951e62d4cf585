/*
 * Wraps a DebouncedScrollConnection in a nestedScroll modifier so pre-scroll events call
 * onScrollEvent at most once per debounce period, and leaving composition cancels the pending job.
 */
package com.dortano.ui.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll

fun Modifier.nestedScrollWithScrollEventsInterceptor(
    debouncePeriod: Long,
    onScrollEvent: () -> Unit
): Modifier = composed { nestedScroll(rememberNestedScrollConnectionWithInterceptor(debouncePeriod, onScrollEvent)) }

@Composable
private fun rememberNestedScrollConnectionWithInterceptor(
    debouncePeriod: Long,
    onScrollEvent: () -> Unit
): NestedScrollConnection {
    val scope = rememberCoroutineScope()
    // Built once, so later debouncePeriod or onScrollEvent values are ignored.
    val connection = remember { DebouncedScrollConnection(scope, onScrollEvent, debouncePeriod) }

    // The Unit key means disposal happens only when this leaves composition.
    DisposableEffect(Unit) {
        ScrollJobDisposable(connection)
    }

    return connection
}
