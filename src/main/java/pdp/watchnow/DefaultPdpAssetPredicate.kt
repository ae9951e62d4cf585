/*
 * Decides whether a PDP asset qualifies for its page type. It casts the asset to the concrete type
 * for that type, then checks its event stage, expiry, access right or trailer.
 */
package pdp.watchnow

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import playback3.ProgramStatus
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent

@Instrumented
class DefaultPdpAssetPredicate : PdpAssetPredicate {
    override fun isAvailableForPdpType(asset: ItemBasicDetails, pdpType: PdpType): Boolean {
        return when (pdpType) {
            // The cast must match pdpType, or it throws ClassCastException. A replay passes unless
            // its programme is known to be expired, so a null programme still passes. Upcoming
            // stages pass only with access right NONE.
            PdpType.Sle -> (asset as SingleLiveEvent).let { sle ->
                val isLive = sle.eventStage == ProgramStatus.LIVE.value
                val isReplay = sle.eventStage == ProgramStatus.REPLAY.value &&
                    sle.programme?.hasExpired != true
                val isUpcoming = sle.eventStage == ProgramStatus.UPCOMING.value &&
                    sle.accessRight == AssetAccessRight.NONE
                val isUpcomingReplay = sle.eventStage == ProgramStatus.UPCOMING_REPLAY.value &&
                    sle.accessRight == AssetAccessRight.NONE

                isLive || isReplay || isUpcoming || isUpcomingReplay
            }
            PdpType.Series -> (asset as Series).let {
                // Anything that is not upcoming passes, and an upcoming item passes only when it
                // has a trailer.
                !it.isUpcoming || it.isUpcoming && it.itemTrailerItem != null
            }
            PdpType.Programme -> (asset as Programme).let {
                !it.isUpcoming || it.isUpcoming && it.itemTrailerItem != null
            }
            PdpType.Epg -> true
        }
    }
}
