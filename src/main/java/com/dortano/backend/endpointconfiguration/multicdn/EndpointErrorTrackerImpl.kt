package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration.ConfigKey
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.Keyed.Entry
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.EndpointKey
import appconfig.AppConfig.MultiCdnConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import logging.Log2 as Log

/**
 * Implementation of [EndpointErrorTracker], responsible for resolving the
 * correct [Entry] for a given key, tracking global CDN state,
 * and handling key-specific CDN overrides.
 *
 * This class maintains:
 * - a **global CDN** used when no specific override exists
 * - **per-key overrides** that may redirect endpoints to different CDNs
 */
internal class EndpointErrorTrackerImpl : EndpointErrorTracker {
    /**
     * Currently active global CDN identifier.
     * Thread-safe through [AtomicReference].
     */
    private val currentCdn = AtomicReference(EndpointKey.defaultKey())

    /**
     * Per-key CDN overrides.
     * Thread-safe through [ConcurrentHashMap].
     */
    private val cdnOverrides = ConcurrentHashMap<ConfigKey, EndpointKey>()

    /**
     * Marks the current CDN as errored for the given [key].
     *
     * Moves through the fallback CDN list (according to [MultiCdnConfig])
     * and overrides the key's CDN with the first alternative that has an entry.
     *
     * @param configuration Multi-CDN configuration defining allowed CDNs.
     * @param key The endpoint key associated with the error.
     * @param entries a list of [Entry] which should have associated every [Entry.cdn] to each CDN
     * @param cdn The CDN on which the error occurred.
     */
    override fun trackEndpointError(
        configuration: MultiCdnConfig,
        key: ConfigKey,
        entries: List<Entry>,
        cdn: EndpointKey,
    ) {
        logMultiCdn(Log, key, "Tracking endpoint error on $cdn")
        val cdns: List<String> = configuration.cdnSettings.cdns
        val currentCdnIndex = cdns.indexOf(cdn.value)
        val cdnsSize = cdns.size
        // Starting from 1 because we have to avoid the current CDN
        for (index in 1..<cdnsSize) {
            val indexToTest = (currentCdnIndex + index) % cdns.size
            val newCdn = EndpointKey(cdns[indexToTest])
            if (entries.isNotEmpty()) {
                for (entry in entries) {
                    if (entry.cdn == newCdn) {
                        cdnOverrides[key] = newCdn
                        logMultiCdn(Log, key, "Endpoint now on $newCdn")
                        return
                    }
                }
            }
        }
        logMultiCdn(Log, key, "No cdn to switch found, keeping the old one")
    }

    override fun selectEndpoint(
        key: ConfigKey,
        entries: List<Entry>,
    ): Entry {
        val cdn = cdnOverrides[key] ?: currentCdn.get()
        return entries.find { it.cdn == cdn } ?: entries.find { it.cdn == EndpointKey.defaultKey() } ?: entries.first()
    }

    override fun setCurrentCdn(newCdn: EndpointKey) {
        currentCdn.set(newCdn)
        cdnOverrides.replaceAll { _, _ -> newCdn }
    }

    override fun resetCdn() {
        setCurrentCdn(EndpointKey.defaultKey())
    }
}
