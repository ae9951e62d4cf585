/*
 * Resolves endpoint settings from the app's backend config when the ConsolidatedBackendConfig flag
 * is on, and hands every call to the legacy configuration when it is off. Each public method
 * checks the flag first. It then finds the endpoint, by map key in forKey or by matching host and
 * path in forUrl, and builds a Keyed result with one entry per configured CDN URL. Timeouts and
 * backoffs come from the endpoint's own settings, falling back to the config defaults.
 */
package com.dortano.backend.endpointconfiguration

import appconfig.AppConfig
import configs.Configs
import features.FeatureFlag
import app.features.FeatureFlags
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class ConsolidatedEndpointConfiguration(
    private val configs: Configs,
    private val featureFlags: FeatureFlags,
    private val legacyConfigEndpointConfiguration: LegacyEndpointConfiguration,
) : EndpointConfiguration {

    /**
     * Turns each cdn-to-URL pair into an entry. A URL string OkHttp cannot parse throws
     * IllegalStateException naming the key, so one bad URL fails the whole lookup.
     */
    private fun buildKeyedEndpoint(
        endpoint: AppConfig.BackendConfig.Endpoint,
        key: String,
        entries: Map<String, String>,
    ): EndpointConfiguration.Keyed =
        EndpointConfiguration.Keyed(
            entries = entries.map { (cdn, url) ->
                EndpointConfiguration.Keyed.Entry(
                    useIxleVia = endpoint.useIxleVia,
                    url = checkNotNull(url.toHttpUrlOrNull()) {
                        "Invalid URL configured for endpoint with key $key."
                    },
                    attempts = EndpointConfiguration.RequestAttempts(
                        timeouts = endpoint.settings?.timeouts ?: backendConfig.defaults.timeouts,
                        backoffs = endpoint.settings?.backoffs ?: backendConfig.defaults.backoffs,
                    ),
                    cdn = EndpointConfiguration.EndpointKey(cdn),
                )
            },
        )

    /**
     * A getter rather than a stored value, so every lookup reads the current config instead of one
     * captured at construction.
     */
    private val backendConfig: AppConfig.BackendConfig
        get() = configs.get().backendConfig

    /** Igaz, ha a végpont valamelyik URL-jének kulcsa egyezik — scheme/port nélkül. */
    private fun AppConfig.BackendConfig.Endpoint.matchesUrl(
        urlIdentifier: String,
    ): Boolean = urls.size != 0 && urls.entries.any { (_, url) -> url.urlKeyOf() == urlIdentifier }

    // Kulcs: host + kódolt útvonal, scheme/port nélkül
    private fun HttpUrl.urlKey(): String =
        "$host$encodedPath"

    /**
     * Returns null for a configured string that is not a valid URL, so such URLs simply never
     * match in matchesUrl.
     */
    private fun String.urlKeyOf(): String? =
        runCatching { toHttpUrlOrNull()?.urlKey() }.getOrNull()

    override fun forUrl(url: HttpUrl): EndpointConfiguration.Keyed {
        if (!featureFlags.isEnabled(FeatureFlag.ConsolidatedBackendConfig)) return legacyConfigEndpointConfiguration.forUrl(url)
        // Query, scheme and port are dropped. For example, host h with path /v1/items and query
        // ?x=1 gives "h/v1/items".
        val hostAndPath = url.urlKey()
        // The first matching endpoint in the map's iteration order wins if several share a URL
        // key.
        val endpoint = backendConfig.endpoints.values.firstOrNull { it.matchesUrl(hostAndPath) }
        // Nincs illeszkedő végpont: üres feloldás.
        if (endpoint == null) {
            // An unmatched URL is not an error; the caller gets a result with no entries.
            return EndpointConfiguration.Keyed(entries = emptyList())
        }
        // Return explicit error when configured endpoint has no URLs
        require(endpoint.urls.isNotEmpty()) {
            "No entries configured for URL: $url"
        }
        return buildKeyedEndpoint(
            endpoint = endpoint,
            key = hostAndPath,
            entries = endpoint.urls,
        )
    }

    override fun absoluteUrl(): EndpointConfiguration.AbsoluteUrl {
        // Absolute URLs get only the config defaults; no per-endpoint settings apply.
        if (!featureFlags.isEnabled(FeatureFlag.ConsolidatedBackendConfig)) return legacyConfigEndpointConfiguration.absoluteUrl()
        return EndpointConfiguration.AbsoluteUrl(
            attempts = EndpointConfiguration.RequestAttempts(
                timeouts = backendConfig.defaults.timeouts,
                backoffs = backendConfig.defaults.backoffs,
            ),
        )
    }

    override fun forKey(key: EndpointConfiguration.ConfigKey): EndpointConfiguration.Keyed {
        if (!featureFlags.isEnabled(FeatureFlag.ConsolidatedBackendConfig)) return legacyConfigEndpointConfiguration.forKey(key)
        // An unknown key throws IllegalStateException. An endpoint without URLs also throws
        // IllegalStateException here, while forUrl's require throws IllegalArgumentException.
        val endpoint = checkNotNull(backendConfig.endpoints[key.key]) {
            "Endpoint configuration with key $key not found."
        }
        // Return explicit error when configured endpoint has no URLs
        check(endpoint.urls.isNotEmpty()) {
            "No entries configured for endpoint with key $key."
        }
        return buildKeyedEndpoint(
            endpoint = endpoint,
            key = key.key,
            entries = endpoint.urls,
        )
    }
}
