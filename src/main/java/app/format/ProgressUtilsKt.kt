/*
 * Turns a watch position and a total duration into a progress fraction, cached until either input
 * changes.
 */
package app.format

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.Duration

@Composable
fun calculateWatchProgress(watchPosition: Duration?, duration: Duration?): Float =
    remember(watchPosition, duration) {
        // Guards against a zero or missing duration; e.g. 125 s of 300 s gives 12500/300 = 41, so
        // 0.41.
        if (watchPosition != null && duration != null && duration.seconds > 0) {
            // Whole-percent progress, truncated, as a fraction of 1
            (((watchPosition.seconds * 100) / duration.seconds) / 100.0f)
        } else {
            0f
        }
    }
