/*
 * Configuration carrying a customer key that identifies itself as the ConvivaEco addon and builds
 * that addon by handing the DI container and itself to provideConvivaAddon.
 */
package com.sky.core.player.sdk.addon.conviva.eco

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import addon.ads.NamedAddon
import app.conviva2.provideConvivaAddon
import org.kodein.di.DI

@Instrumented
data class ConvivaEcoConfiguration(
    val customerKey: String
) : NamedAddon {

    override var addonName: AddonName = AddonName.ConvivaEco

    override fun createAddon(di: DI): Addon {
        return provideConvivaAddon(di, this)
    }
}
