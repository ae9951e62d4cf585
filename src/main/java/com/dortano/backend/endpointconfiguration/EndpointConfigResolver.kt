/*
 * Resolves how requests to an endpoint are attempted (URL, per-attempt timeouts and optional
 * backoffs) from the app config, either by matching a request URL's host and path or by a
 * definition key. Both lookups converge on buildEndpointConfig, which turns each configured entry
 * into a Keyed entry with durations converted from milliseconds. Absolute URLs skip any lookup and
 * get only the root default durations.
 */
package com.dortano.backend.endpointconfiguration

import configs.Configs
import com.newrelic.agent.android.instrumentation.Instrumented
import appconfig.AppConfig
import appconfig.AppConfig.Endpoints.EndpointDefinition
import appconfig.AppConfig.Endpoints.EndpointDefinition.Entry
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlin.time.Duration.Companion.milliseconds

@Instrumented
class EndpointConfigResolver(
    private val configs: Configs,
) : LegacyEndpointConfiguration {

    /**
     * The getter calls configs.get() on every access; nothing is cached in this class.
     */
    private val rootConfig: AppConfig.Endpoints
        get() = configs.get().endpoints

    /**
     * Maps entries one to one, in order; an entry URL that does not parse throws
     * IllegalStateException through error(), with key in the message.
     */
    private fun buildEndpointConfig(
        endpointConfigs: AppConfig.Endpoints,
        endpointConfiguration: EndpointDefinition,
        key: String,
        entries: List<Entry>
    ): EndpointConfiguration.Keyed {
        return EndpointConfiguration.Keyed(
            entries.map {
                val url = it.url.toHttpUrlOrNull()
                    ?: error("Invalid URL configured for endpoint with key $key.")

                // Entry durations override the definition's, which override the root defaults
                val selectedTimeouts = it.durations?.timeouts
                    ?: endpointConfiguration.durations?.timeouts
                    ?: endpointConfigs.durations.timeouts

                // The root timeouts are read without a null check, so this chain always yields a
                // list; its size becomes the number of attempts (maxAttempts).
                val timeouts = selectedTimeouts
                    .map { timeout -> timeout.milliseconds }

                val selectedBackoffs = it.durations?.backoffs
                    ?: endpointConfiguration.durations?.backoffs
                    ?: endpointConfigs.durations.backoffs

                // Backoffs may stay null at every level, in which case nextDelay returns null and
                // retries follow with no wait.
                val backoffs = selectedBackoffs?.map { backoff -> backoff.milliseconds }

                // The cdn key is the default for every entry, whatever the entry's config says.
                EndpointConfiguration.Keyed.Entry(
                    url = url,
                    attempts = EndpointConfiguration.RequestAttempts(timeouts, backoffs),
                    useIxleVia = it.useIxleVia,
                    cdn = EndpointConfiguration.EndpointKey.defaultKey()
                )
            },
        )
    }

    /**
     * An entry whose URL fails to parse normalizes to null and so can never match.
     */
    private fun EndpointDefinition.matchesIdentifier(urlIdentifier: String): Boolean {
        return entries.any { normalizeUrlString(it.url) == urlIdentifier }
    }

    /**
     * Scheme, port and query are dropped: host "a.b" with path "/v1/x" and any query gives
     * "a.b/v1/x".
     */
    private fun HttpUrl.buildUrlIdentifier(): String {
        return host + encodedPath
    }

    private fun normalizeUrlString(urlString: String): String? {
        return runCatching {
            urlString.toHttpUrlOrNull()?.buildUrlIdentifier()
        }.getOrNull()
    }

    /**
     * Returns an empty Keyed rather than throwing when no definition matches the URL.
     */
    override fun forUrl(url: HttpUrl): EndpointConfiguration.Keyed {
        val urlIdentifier = url.buildUrlIdentifier()

        // Definitions are scanned in the map's iteration order and the first match wins.
        val endpointConfiguration = rootConfig.definitions.values
            .firstOrNull { it.matchesIdentifier(urlIdentifier) }
            ?: return EndpointConfiguration.Keyed(emptyList())

        if (endpointConfiguration.entries.isEmpty()) {
            throw IllegalArgumentException("No entries configured for URL: $url")
        }

        return buildEndpointConfig(
            endpointConfigs = rootConfig,
            endpointConfiguration = endpointConfiguration,
            key = urlIdentifier,
            entries = endpointConfiguration.entries
        )
    }

    override fun absoluteUrl(): EndpointConfiguration.AbsoluteUrl {
        return EndpointConfiguration.AbsoluteUrl(
            attempts = EndpointConfiguration.RequestAttempts(
                timeouts = rootConfig.durations.timeouts.map { it.milliseconds },
                backoffs = rootConfig.durations.backoffs?.map { it.milliseconds }
            )
        )
    }

    /**
     * Looks up the definition by exact key; a missing key or an empty entry list throws
     * IllegalStateException through error().
     */
    override fun forKey(key: EndpointConfiguration.ConfigKey): EndpointConfiguration.Keyed {
        val endpointConfiguration = rootConfig.definitions[key.key]
            ?: error("Endpoint configuration with key $key not found.")

        if (endpointConfiguration.entries.isEmpty()) {
            error("No entries configured for endpoint with key $key.")
        }

        return buildEndpointConfig(
            endpointConfigs = rootConfig,
            endpointConfiguration = endpointConfiguration,
            key = key.key,
            entries = endpointConfiguration.entries
        )
    }
}
