package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.Addon
import conviva.di.ConvivaInjector
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

// Resolves the addon from a DI that also knows the configuration
internal fun createConvivaAddon(di: DI, config: ConvivaConfiguration): Addon =
    ConvivaInjector(config, di).direct.instance<ConvivaAddon>()
