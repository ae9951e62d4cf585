/*
 * Builds the config networking stack in dependency order. First comes an OkHttp client with cache,
 * cookie jar and injected interceptors, then a Retrofit instance on that client and base URL, and
 * finally the ConfigApi created from that Retrofit.
 */
package app.config5

import network.adapters.ResultConverterFactory as ResponseConverterFactory
import network.adapters.ResultCallAdapterFactory
import app.feature.Feature
import app.network2.HttpClientProvider
import com.dortano.backend.config.cookie.CookieJarProvider
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.create

object NetworkModule {

    fun createOkHttpClient(
        okHttpClientFactory: HttpClientProvider,
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        cache: Cache,
        configCookieJarDelegate: CookieJarProvider,
    ): OkHttpClient =
        okHttpClientFactory.buildClient(Feature.Configs) {
            cache(cache)
            cookieJar(configCookieJarDelegate.getCookieJar())
            // Interceptors are added as application interceptors in the set's iteration order.
            interceptors.forEach { addInterceptor(it) }
        }

    fun createRetrofit(
        okHttpClient: OkHttpClient,
        callAdapters: Set<@JvmSuppressWildcards CallAdapter.Factory>,
        json: Json,
        configEnvironment: ConfigEnvironment,
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(configEnvironment.baseUrl)
            .addConverterFactory(ResponseConverterFactory)
            .addConverterFactory(json.asConverterFactory("application/json; charset=UTF-8".toMediaType()))
            .apply { callAdapters.forEach(this::addCallAdapterFactory) }
            .addCallAdapterFactory(ResultCallAdapterFactory)
            .client(okHttpClient)
            .build()

    fun createConfigApi(retrofit: Retrofit): ConfigApi = retrofit.create()
}
