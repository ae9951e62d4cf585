/*
 * Builds the Conviva addon by wrapping the given DI container in ConvivaEcoDIAware and resolving a
 * ConvivaSessionAddon instance directly from it.
 */
package app.conviva2

import app.conviva2.di.ConvivaEcoDIAware
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.addon.conviva.eco.ConvivaEcoConfiguration
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

fun provideConvivaAddon(
    di: DI,
    config: ConvivaEcoConfiguration,
): Addon = ConvivaEcoDIAware(di).direct.instance<ConvivaSessionAddon>()
