/*
 * Offers the epgAssetTile endorsement key, with a null value list, only while the EpgAssetTile
 * feature flag is on. Otherwise invoke returns null and no endorsement is given.
 */
package com.dortano.feature.browse.endorsements

import app.endorsement.EndorsementKey
import app.endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class EpgAssetTileEndorsementProvider(
    private val featureFlags: FeatureFlags
) : EndorsementProvider {
    override fun invoke(): Pair<EndorsementKey, List<String>?>? {
        if (!featureFlags.isEnabled(FeatureFlag.EpgAssetTile)) return null

        return EndorsementKey("epgAssetTile") to null
    }
}
