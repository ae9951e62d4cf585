/*
 * Holds the initial delay that DelayedOneTimeWork uses by default.
 */
package app.work2

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object WorkDefaults {

    private val defaultDelay = 30.seconds

    fun getDefaultDelayMillis(): Duration = defaultDelay
}
