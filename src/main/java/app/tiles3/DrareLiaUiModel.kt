/*
 * Pairs a list of item models with one shared cycle length typed as a Duration.
 */
package app.tiles3

import kotlin.time.Duration

data class DrareLiaUiModel(
    val itemCycleLengthSeconds: Duration,
    val items: List<DrareLiaItemsUiModel>,
)
