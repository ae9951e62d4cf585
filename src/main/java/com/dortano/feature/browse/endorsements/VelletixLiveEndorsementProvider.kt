package com.dortano.feature.browse.endorsements

import app.appinfo.DeviceInfo
import app.endorsement.EndorsementKey
import app.endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.runBlocking
import videocapabilities.BooleanCapabilityProvider

@Instrumented
public class VelletixLiveEndorsementProvider(
    private val featureFlags: FeatureFlags,
    private val isVelletixLiveSupportedUseCase: BooleanCapabilityProvider,
    private val deviceInfo: DeviceInfo
) : EndorsementProvider {
    /**
     * Returns the velletix endorsement key with no values, or null when any check fails. Checks
     * run cheapest first, so the blocking capability call is reached only on phones with the flag
     * on.
     */
    override fun invoke(): Pair<EndorsementKey, List<String>?>? {
        if (deviceInfo.type != DeviceInfo.DeviceType.Phone) return null
        if (!featureFlags.isEnabled(FeatureFlag.Velletix)) return null
        // runBlocking holds the calling thread until the capability check completes.
        if (!runBlocking { isVelletixLiveSupportedUseCase.isSupported() }) return null

        return EndorsementKey("sky:velletix") to null
    }

    private companion object
}
