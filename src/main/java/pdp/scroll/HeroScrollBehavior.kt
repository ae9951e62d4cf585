package pdp.scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Checks whether *entire content* is visible **in the intended [direction]**,
 * i.e. the screen can no longer scroll that way.
 *
 * @param screenScrollState Scroll state of the whole screen
 * @param direction The scroll direction being evaluated
 * @return `true` if the content is fully visible in the intended direction,
 * `false` otherwise
 */
private fun isBlocked(
    screenScrollState: ScrollState,
    direction: ScrollDirection
) = when (direction) {
    // Any direction other than Down, including None, is judged by whether the screen can still
    // scroll back toward its top.
    ScrollDirection.Down -> !screenScrollState.canScrollForward
    else -> !screenScrollState.canScrollBackward
}

/**
 * Remembers a scroll interplay between the hero (header) content inside PDP and the whole PDP screen's vertical scroll.
 *
 * Coordinates vertical scrolling between the hero (header) content inside PDP and the whole PDP screen's vertical scroll.
 * */
@Composable
fun rememberPdpNestedScrollConnection(
    screenScrollState: ScrollState
): NestedScrollConnection {

    // Remembered without keys, so the connection keeps the first screenScrollState it saw; a new
    // state instance on recomposition is not picked up.
    return remember {
        object : NestedScrollConnection {

            /**
             * Flings are passed through unchanged; only drag-style scroll deltas are redistributed
             * between hero and screen.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }

            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity
            ): Velocity {
                return super.onPostFling(consumed, available)
            }

            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // A positive y maps to Up and a negative y to Down, so the Down branch below runs
                // for negative deltas.
                val direction = ScrollDirection.fromOffset(available)
                val y = available.y

                // When scrolling down, the whole screen is scrolled first until it is blocked by content limits
                return if (direction == ScrollDirection.Down && !isBlocked(screenScrollState, direction)) {

                    // Scroll screen contents in reverted direction
                    val scrolled = screenScrollState.dispatchRawDelta(-y)

                    // Report the scroll consumed by the screen
                    Offset(0f, -scrolled)

                } else {
                    // Returning zero leaves the whole delta for the hero content in the pre-scroll
                    // phase.
                    Offset.Zero
                }
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Direction is taken from what the child left over, not from the original gesture
                // delta.
                val direction = ScrollDirection.fromOffset(available)
                val y = available.y

                // When scrolling up, the leftover scroll goes to the whole screen until it is blocked by content limits
                return if (direction == ScrollDirection.Up && !isBlocked(screenScrollState, direction)) {

                    // Scroll screen contents in reverted direction
                    val scrolled = screenScrollState.dispatchRawDelta(-y)

                    // Report the scroll consumed by the screen
                    Offset(0f, -scrolled)

                } else {
                    // Nothing is consumed here, so any remainder goes on to parents.
                    Offset.Zero
                }
            }
        }
    }
}
