/*
 * Immutable holder of an asset's basic details, a label spec, three display flags and an optional
 * watch-next state.
 */
package app.playback2

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.ui.core.compose.LabelSpec
import watchnext.state.WatchNextState

data class WatchNow(
    val asset: ItemBasicDetails,
    val shouldShowPremiumStyle: Boolean,
    val isContinueWatching: Boolean,
    val isReadyToInteract: Boolean,
    val labelInfo: LabelSpec,
    val watchNextState: WatchNextState?,
)
