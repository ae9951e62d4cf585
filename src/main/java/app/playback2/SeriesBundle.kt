/*
 * Groups an asset's basic details with its content segment strings and a playback action.
 */
package app.playback2

import app.watchnext.PlaybackAction
import com.selnelix.domain.pdp.entity.ItemBasicDetails

data class SeriesBundle(
    val asset: ItemBasicDetails,
    val contentSegments: List<String>,
    val smartCallToAction: PlaybackAction,
)
