/*
 * Turns a WatchNow into a WatchNowState, copying its fields across. Only for a non-premium series
 * whose watch-next lookup failed does it first replace the label info with one built from the
 * current PDP collections data.
 */
package pdp.watchnow

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.SeasonSelectorUiMapper
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.StateFlow
import app.playback2.WatchNow
import watchnext.state.WatchNextState
import watchnext.state.WatchNowState

@Instrumented
class WatchNowLabelMapper(
    private val getLabelInfoForUnwatchSeries: SeasonSelectorUiMapper
) {

    /**
     * This is true only when watch-next failed on a non-premium series, and every other case keeps
     * its existing labelInfo.
     */
    private fun isUnwatchableSeries(watchNow: WatchNow): Boolean {
        return watchNow.watchNextState is WatchNextState.Error &&
            watchNow.asset.isSeries &&
            !watchNow.asset.isPremiumAsset
    }

    private fun WatchNow.toWatchNowState(): WatchNowState {
        return WatchNowState(
            asset = asset,
            isContinueWatching = isContinueWatching,
            seriesWatchNext = watchNextState,
            isReadyToInteract = isReadyToInteract,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            labelInfo = labelInfo
        )
    }

    /**
     * With null collections data the WatchNow is returned unchanged, so its original label info
     * stays.
     */
    private fun WatchNow.withCollections(collectionsData: CollectionsData?): WatchNow {
        return collectionsData?.let {
            copy(labelInfo = getLabelInfoForUnwatchSeries.map(it, asset.isUpcoming))
        } ?: this
    }

    /**
     * This reads pdpState.value once at call time and does not collect the flow, so later PDP
     * updates need another call.
     */
    fun mapWatchNow(watchNow: WatchNow, pdpState: StateFlow<PdpState>): WatchNowState {
        return if (isUnwatchableSeries(watchNow)) {
            watchNow
                .withCollections(pdpState.value.collectionsData)
                .toWatchNowState()
        } else {
            watchNow.toWatchNowState()
        }
    }
}
