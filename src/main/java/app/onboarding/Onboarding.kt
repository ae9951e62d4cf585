/*
 * Holds onboarding settings: an optional loading time, an option limit and a Collection2 group.
 */
package app.onboarding

import app.catalog2.Collection2
import kotlin.time.Duration

data class Onboarding(
    val loadingTime: Duration?,
    val maxOptions: Int,
    val group: Collection2,
)
