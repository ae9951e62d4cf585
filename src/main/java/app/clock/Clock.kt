/*
 * Exposes a java.time Clock to composables through a static composition local whose default is the
 * system clock in the default zone; getLocalClock lets callers provide another.
 */
package app.clock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import java.time.Clock

private val localClock: ProvidableCompositionLocal<Clock> =
    staticCompositionLocalOf<Clock> {
        defaultClock()
    }

private fun defaultClock(): Clock {
    return Clock.systemDefaultZone()
}

@Composable
fun clock(): Clock = localClock.current

val getLocalClock: ProvidableCompositionLocal<Clock>
    get() = localClock
