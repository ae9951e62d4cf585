/*
 * Exposes the display density rounded up to a whole number, computed once at construction.
 */
package playback.thresholds

import android.content.Context
import kotlin.math.ceil

internal class ContextDensityProvider(
    private val context: Context
) : DensityProvider {
    override val density: Int =
        context.resources.displayMetrics.density
            .let { ceil(it) }
            .toInt()
}
