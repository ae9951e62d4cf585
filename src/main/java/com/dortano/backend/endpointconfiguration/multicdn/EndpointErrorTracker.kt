package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration.ConfigKey
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.Keyed.Entry
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.EndpointKey
import appconfig.AppConfig.MultiCdnConfig

/**
 * Tracks and manages the current CDN used for endpoint resolution
 * in a multi-CDN environment.
 */
internal interface EndpointErrorTracker {
    /**
     * Marks the current CDN as having an error for the given [key].
     * This may switch the [key] to another CDN depending on [configuration].
     *
     * @param configuration Multi-CDN configuration determining valid CDNs.
     * @param key The endpoint key associated with this error.
     * @param entries The entries to look for finding the next valid CDN.
     * @param cdn The CDN that reported an error.
     */
    fun trackEndpointError(
        configuration: MultiCdnConfig,
        key: ConfigKey,
        entries: List<Entry>,
        cdn: EndpointKey,
    )

    /**
     * Selects the most appropriate [Entry] from the given list based on the
     * active CDN or override for the given [key].
     *
     * @param key The endpoint key used for selection.
     * @param entries The available entry of endpoints.
     * @return The best matching [Entry].
     */
    fun selectEndpoint(
        key: ConfigKey,
        entries: List<Entry>,
    ): Entry

    /**
     * Updates the global CDN and all per-key overrides to the given CDN.
     *
     * @param newCdn The new active CDN.
     */
    fun setCurrentCdn(newCdn: EndpointKey)

    /** Resets the CDN to the default one. */
    fun resetCdn()
}
