/*
 * Builds the Open Measurement add-on configuration from a partner name and a service script URL.
 * There is no feature flag check, so it never returns null.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementConfiguration
import openmeasurement.OpenMeasurementInfo

@Instrumented
class OpenMeasurementConfigFactory(
    private val openMeasurementInfo: OpenMeasurementInfo,
) {
    fun createConfiguration(): AddonFactory =
        OpenMeasurementConfiguration(
            openMeasurementInfo.partnerName,
            openMeasurementInfo.serviceScriptUrl,
        )
}
