/*
 * Holds the partner name and player version and registers under the OpenMeasurement addon name.
 * createAddon delegates to the factory's create, passing this configuration.
 */
package com.sky.core.player.sdk.addon.openMeasurement

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import addon.ads.NamedAddon
import org.kodein.di.DI

@Instrumented
data class OpenMeasurementConfiguration(
    val partnerName: String,
    val playerVersion: String
) : NamedAddon {
    override var addonName: AddonName = AddonName.OpenMeasurement
    override fun createAddon(di: DI): Addon {
        return create(di, this)
    }
}
