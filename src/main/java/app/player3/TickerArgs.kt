/*
 * Groups a ticker's interval, coroutine context and mode, defaulting to fixed-period ticking.
 */
package app.player3

import kotlinx.coroutines.channels.TickerMode
import kotlin.coroutines.CoroutineContext

data class TickerArgs(
    val interval: Long,
    val context: CoroutineContext,
    val mode: TickerMode = TickerMode.FIXED_PERIOD
)
