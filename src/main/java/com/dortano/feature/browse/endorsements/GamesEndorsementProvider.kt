/*
 * Offers the games endorsement key, with a null value list, only on devices whose screen class is
 * Phone and only while the Games flag is on. Any failed check makes invoke return null.
 */
package com.dortano.feature.browse.endorsements

import app.appinfo.DeviceInfo
import app.endorsement.EndorsementKey
import app.endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class GamesEndorsementProvider(
    private val featureFlags: FeatureFlags,
    private val deviceInfo: DeviceInfo
) : EndorsementProvider {
    override fun invoke(): Pair<EndorsementKey, List<String>?>? {
        if (deviceInfo.screenSize != DeviceInfo.ScreenClass.Phone) return null
        if (!featureFlags.isEnabled(FeatureFlag.Games)) return null

        return EndorsementKey("games") to null
    }
}
