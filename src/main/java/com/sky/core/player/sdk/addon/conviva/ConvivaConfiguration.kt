package com.sky.core.player.sdk.addon.conviva

import addon.ads.NamedAddon
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import org.kodein.di.DI

/**
 * Defines configuration for Conviva addon
 *
 * @param customerKey Conviva customer key
 * @param gatewayUrl optional Conviva gateway URL
 * @param mutedErrorCodes error codes that are muted
 * @param enableAdInsightsProducer tells whether the Ad insights module should be used
 * @param playerName optional player name
 */
data class ConvivaConfiguration(
    val customerKey: String,
    val gatewayUrl: String?,
    val mutedErrorCodes: List<String> = emptyList(),
    val enableAdInsightsProducer: () -> Boolean,
    val playerName: String? = null,
) : NamedAddon {
    /**
     * Evaluated on every read, so a producer can switch ad insights on or off after construction.
     */
    val enableAdInsights: Boolean get() = enableAdInsightsProducer()

    override var addonName: AddonName = AddonName.Conviva

    /**
     * Fixed at true; it is not a constructor parameter, so copy() and equality ignore it.
     */
    @Suppress("unused")
    val shouldReportTimedMetadata: Boolean = true

    /**
     * Convenience form for a fixed flag; wraps the Boolean in a producer that always returns it.
     */
    constructor(
        customerKey: String,
        gatewayUrl: String?,
        mutedErrorCodes: List<String> = emptyList(),
        enableAdInsights: Boolean = false,
        playerName: String? = null,
    ) : this(
        customerKey = customerKey,
        gatewayUrl = gatewayUrl,
        mutedErrorCodes = mutedErrorCodes,
        enableAdInsightsProducer = { enableAdInsights },
        playerName = playerName
    )

    override fun createAddon(di: DI): Addon = createConvivaAddon(di, this)
}
