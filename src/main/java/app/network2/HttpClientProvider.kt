/*
 * Creates per-feature OkHttp clients derived from one base client that carries the default
 * interceptors, the selected DNS and the network-stats event listener factory. Derived clients add
 * a tag interceptor for the feature, then the caller's configuration, then the test interceptors.
 * Both the base and the derived clients pass through the instrumentation wrapper.
 */
package app.network2

import app.feature.Feature
import app.feature.TagInterceptor
import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import dns.DnsSelector
import okhttp3.Interceptor
import okhttp3.OkHttpClient

public class HttpClientProvider(
    private val defaultInterceptors: Set<@JvmSuppressWildcards Interceptor>,
    private val networkStatsEventListenerFactory: NetworkStatsEventListenerFactory,
    private val dnsProviderDelegate: DnsSelector,
    private val testInterceptors: Set<@JvmSuppressWildcards Interceptor>
) {

    /**
     * Built on the first buildClient call, so the DNS selection and listener factory are fixed at
     * that point and reused by every derived client.
     */
    private val client by lazy {
        buildDefaultClient()
    }

    private fun buildDefaultClient(): OkHttpClient {
        return OkHttp3Instrumentation.instrumentOkHttpClient(
            OkHttpClient.Builder()
                .apply {
                    defaultInterceptors.forEach { addInterceptor(it) }
                }
                .dns(dnsProviderDelegate.select())
                .eventListenerFactory(networkStatsEventListenerFactory())
                .build()
        )
    }

    public fun buildClient(
        identifier: Feature,
        configure: OkHttpClient.Builder.() -> Unit = { }
    ): OkHttpClient {
        return OkHttp3Instrumentation.instrumentOkHttpClient(
            client
                .newBuilder()
                .addInterceptor(TagInterceptor(identifier))
                .apply(configure)
                .apply {
                    // Added last, so they run after the default, tag and caller-added application
                    // interceptors.
                    testInterceptors.forEach { addInterceptor(it) }
                }
                .build()
        )
    }
}
