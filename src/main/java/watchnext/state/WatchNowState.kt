/*
 * Holds the immutable state of a watch-now control: the asset, flags for its look and readiness,
 * and the watch-next state for series. It also carries one-shot ConsumableEvent values for
 * navigation, messages and the paywall loading indicator.
 */
package watchnext.state

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.compose.LabelSpec
import upsell.ixvirix.UpsellIxviRixIntentParams
import pdp.series.LinearChannelEvent

/**
 * labelInfo is the only parameter without a default, so every construction must pass it. The event
 * fields default to null, except showLoadingPaywall, which starts as an event holding false.
 */
data class WatchNowState(
    val asset: ItemBasicDetails? = null,
    val isContinueWatching: Boolean = false,
    val seriesWatchNext: WatchNextState? = null,
    val isReadyToInteract: Boolean = false,
    val isEnabled: Boolean = true,
    val shouldShowPremiumStyle: Boolean = false,
    val labelInfo: LabelSpec,
    val navigateToUpsell: ConsumableEvent<UpsellIxviRixIntentParams>? = null,
    val navigateToPaywall: ConsumableEvent<PaywallIntentParams>? = null,
    val navigateToMyAccount: ConsumableEvent<Unit>? = null,
    val navigateToFixBillingPage: ConsumableEvent<Unit>? = null,
    val navigateToPlayer: ConsumableEvent<VideoMetaData>? = null,
    val navigateToPdp: ConsumableEvent<CollectionAssetUiModel>? = null,
    val navigateToChannel: ConsumableEvent<LinearChannelEvent>? = null,
    val showMessage: ConsumableEvent<InAppNotification>? = null,
    val showLoadingPaywall: ConsumableEvent<Boolean> = ConsumableEvent(false),
    val invalidateCache: Boolean = true,
    val myStuffState: Placeholder? = null
)
