/*
 * Builds the HTTP stack: an OkHttp client with its cache, cookie handling and interceptor chain,
 * and a Retrofit instance on that client with result-aware converters and call adapters.
 * createOkHttpClient passes configureBuilder to an HttpClientProvider as the block that sets up
 * the builder. createRetrofit then takes the finished client. newCookieManager returns the kind of
 * CookieManager that createOkHttpClient takes.
 */
package network

import app.feature.Feature
import app.network2.HttpClientProvider
import app.signing.SignatureInterceptor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.endpointconfiguration.EndpointInterceptor
import com.dortano.backend.retryafter.RetryAfterInterceptor
import kotlinx.serialization.json.Json
import network.adapters.ResultCallAdapterFactory
import network.adapters.ResultConverterFactory
import network.ixlevia.IxleViaInterceptor
import network.interceptor.ForcedOkInterceptor
import java.net.CookieManager
import java.net.CookiePolicy
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Instrumented
object NetworkModule {

    fun createRetrofit(
        okHttpClient: OkHttpClient,
        callAdapters: Set<@JvmSuppressWildcards CallAdapter.Factory>,
        converterFactories: Set<@JvmSuppressWildcards Converter.Factory>,
        json: Json,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(ResultConverterFactory)
            .apply {
                // Injected factories are added in the set's iteration order.
                for (factory in converterFactories) {
                    addConverterFactory(factory)
                }
            }
            .addConverterFactory(UnitResponseConverterFactory)
            .addConverterFactory(
                json.asConverterFactory("application/json; charset=UTF-8".toMediaType()),
            )
            .apply {
                // Call adapter factories are also tried in order, so injected adapters take
                // precedence over ResultCallAdapterFactory.
                for (factory in callAdapters) {
                    addCallAdapterFactory(factory)
                }
            }
            .addCallAdapterFactory(ResultCallAdapterFactory)
            .client(okHttpClient)
            .build()
    }

    fun newCookieManager(): CookieManager = CookieManager().apply {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
    }

    fun createOkHttpClient(
        okHttpClientFactory: HttpClientProvider,
        retrofitInterceptors: Set<@JvmSuppressWildcards Interceptor>,
        cache: Cache,
        endpointConfigurationInterceptor: EndpointInterceptor,
        ixleViaInterceptor: IxleViaInterceptor,
        signatureInterceptor: SignatureInterceptor,
        redirectInterceptor: ForcedOkInterceptor,
        retryAfterInterceptor: RetryAfterInterceptor,
        cookieManager: CookieManager,
    ): OkHttpClient {
        // Feature.Retrofit identifies this client to the provider, and the configure block runs on
        // the builder that the provider supplies.
        return okHttpClientFactory.buildClient(
            identifier = Feature.Retrofit,
            configure = {
                configureBuilder(
                    cache = cache,
                    endpointInterceptor = endpointConfigurationInterceptor,
                    cookieManager = cookieManager,
                    retrofitInterceptors = retrofitInterceptors,
                    ixleViaInterceptor = ixleViaInterceptor,
                    signatureInterceptor = signatureInterceptor,
                    redirectInterceptor = redirectInterceptor,
                    retryAfterInterceptor = retryAfterInterceptor,
                )
            },
        )
    }

    private fun OkHttpClient.Builder.configureBuilder(
        cache: Cache,
        endpointInterceptor: EndpointInterceptor,
        cookieManager: CookieManager,
        retrofitInterceptors: Set<Interceptor>,
        ixleViaInterceptor: IxleViaInterceptor,
        signatureInterceptor: SignatureInterceptor,
        redirectInterceptor: ForcedOkInterceptor,
        retryAfterInterceptor: RetryAfterInterceptor,
    ) {
        cache(cache)
        // Application interceptors run in the order added: endpoint, then the injected ones, then
        // ixleVia, then retry-after.
        addInterceptor(endpointInterceptor)
        // Bridges the java.net CookieManager into OkHttp, so stored cookies follow that manager's
        // policy.
        cookieJar(JavaNetCookieJar(cookieManager))
        for (entry in retrofitInterceptors) {
            addInterceptor(entry)
        }
        addInterceptor(ixleViaInterceptor)
        // Signature and redirect are network interceptors. They run after all application
        // interceptors and the cache, and once per network request, so they see each request as it
        // is actually sent.
        addNetworkInterceptor(signatureInterceptor)
        addNetworkInterceptor(redirectInterceptor)
        // Although it is added after the network interceptors, this is still an application
        // interceptor, so it runs before them on each call.
        addInterceptor(retryAfterInterceptor)
    }
}
