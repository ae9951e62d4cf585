package pdp.watchnow

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails

/**
 * Implementations answer for a single asset and PDP type pair.
 */
@Instrumented
interface PdpAssetPredicate {

    /**
     * Determines whether the given [asset] passes the check for its [pdpType].
     */
    fun isAvailableForPdpType(asset: ItemBasicDetails, pdpType: PdpType): Boolean
}
