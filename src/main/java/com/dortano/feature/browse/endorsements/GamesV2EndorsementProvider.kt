/*
 * Offers the gamesV2 endorsement key, with a null value list, on Phone-class screens when the
 * GamesV2 flag is on and the failover-cache-only check is false. Invoke returns null at the first
 * failed check.
 */
package com.dortano.feature.browse.endorsements

import app.appinfo.DeviceInfo
import app.endorsement.EndorsementKey
import app.endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.persona.usecase.IsFailoverCacheOnlyUseCase
import kotlinx.coroutines.runBlocking

@Instrumented
public class GamesV2EndorsementProvider(
    private val featureFlags: FeatureFlags,
    private val deviceInfo: DeviceInfo,
    private val isFailoverCacheUseCase: IsFailoverCacheOnlyUseCase
) : EndorsementProvider {
    override fun invoke(): Pair<EndorsementKey, List<String>?>? {
        if (deviceInfo.screenSize != DeviceInfo.ScreenClass.Phone) return null
        if (!featureFlags.isEnabled(FeatureFlag.GamesV2)) return null
        // runBlocking holds the calling thread until execute finishes. It is reached only after
        // the screen and flag checks pass.
        if (runBlocking { isFailoverCacheUseCase.execute() }) return null

        return EndorsementKey("gamesV2") to null
    }
}
