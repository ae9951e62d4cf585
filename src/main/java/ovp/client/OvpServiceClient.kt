/*
 * Builds the HTTP layer behind the service APIs: several Retrofit instances, each on an OkHttp
 * client derived from the injected one and reached through API getters. All of them share one Gson
 * instance and error mapper, route calls through OvpCallFactory, and get the same interceptor
 * chain, varying only in signature validation and network cooldown. Properties initialise in
 * declaration order, so gson and jsonHelper must stay above the Retrofit fields that use them.
 * Each getter creates a new service proxy on every access.
 */
package ovp.client

import app.player3.ClientInformation
import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.platform.ovp.OvpConfig
import com.sky.core.player.sdk.platform.ovp.OvpConfigOverrides
import com.sky.core.player.sdk.platform.ovp.OvpLoggingConfig
import com.sky.core.player.sdk.platform.ovp.internal.client.OptionalParams
import com.sky.core.player.sdk.platform.ovp.internal.network.callback.OvpCallFactory
import com.sky.core.player.sdk.platform.ovp.internal.network.interceptor.CooldownInterceptor
import com.sky.core.player.sdk.platform.ovp.internal.network.interceptor.OvpHeaderInjector
import com.sky.core.player.sdk.platform.ovp.internal.network.interceptor.RetryInterceptor
import com.sky.core.player.sdk.platform.ovp.internal.network.interceptor.TokenRefreshInterceptor
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import app.streams.api.HeartbeatService
import app.streams.api.HeartbeatService2
import app.streams.api.HeartbeatV1Service
import player.ovpapi.BinaryUploadApi
import player.ovpapi.BookmarkApi
import player.ovpapi.DownloadTransactionApi
import player.ovpapi.PlayoutApi
import player.ovpapi.PreauthStreamApi
import player.ovpapi.TrailerPreviewApi
import app.ovp.error.OvpErrorMapper
import app.talviria.ResponseBodyStringReader
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Instrumented
internal class OvpServiceClient(
    private val clientInformation: ClientInformation,
    private val ovpConfig: OvpConfig,
    private val optionalParams: OptionalParams,
    private val okHttpClient: OkHttpClient,
    private val listener: VideoPlatformIntegrationProvider.Listener,
    private val overrides: OvpConfigOverrides
) {
    /**
     * HTML escaping is off, so characters such as < and = are written literally in request JSON.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val jsonHelper = OvpErrorMapper(gson)

    /**
     * Signature validation is required exactly when isHdEnabledForLiveContent is true, and the
     * network cooldown is on.
     */
    private val primaryRetrofit: Retrofit = applyCallFactory(
        Retrofit.Builder(),
        okHttpClient = buildHttpClient(optionalParams.isHdEnabledForLiveContent, true)
    )
        .baseUrl(ovpConfig.baseServerUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
    /**
     * newBuilder keeps the primary base URL and Gson converter, but the call factory is replaced
     * with one over a client that never requires signature validation.
     */
    private val secondaryRetrofit: Retrofit = applyCallFactory(
        primaryRetrofit.newBuilder(), buildHttpClient(false, true)
    )
        .build()

    /**
     * Lets Retrofit send and receive ByteArray bodies; returning null for any other type makes
     * Retrofit try the next factory. It is added ahead of the Gson factory in binaryRetrofit
     * because Retrofit asks factories in order, and otherwise Gson would claim ByteArray.
     */
    object ByteArrayConverterFactory : Converter.Factory() {
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            return if (getRawType(type) != ByteArray::class.java) null
            else Converter<ByteArray, RequestBody> { it.toRequestBody() }
        }

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // The whole response body is read into memory as one array.
            return if (getRawType(type) != ByteArray::class.java) null
            else Converter<ResponseBody, ByteArray> { it.bytes() }
        }

        // Request bodies are labelled application/octet-stream.
        private fun ByteArray.toRequestBody(): RequestBody =
            toRequestBody("application/octet-stream".toMediaType())
    }

    // Raw byte payloads; this client is built without the network cooldown.
    private val binaryRetrofit: Retrofit = applyCallFactory(
        Retrofit.Builder(),
        okHttpClient = buildHttpClient(false, false)
    )
        .baseUrl(ovpConfig.baseServerUrl)
        .addConverterFactory(ByteArrayConverterFactory)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Same client settings as primaryRetrofit, but the base URL is trafficBalancementUrl when set,
     * otherwise the base server URL.
     */
    private val overrideRetrofit: Retrofit = applyCallFactory(
        Retrofit.Builder(),
        okHttpClient = buildHttpClient(optionalParams.isHdEnabledForLiveContent, true)
    )
        .baseUrl(ovpConfig.trafficBalancementUrl ?: ovpConfig.baseServerUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Every Retrofit here goes through this, so all calls are made by OvpCallFactory around the
     * given client and share jsonHelper.
     */
    private fun applyCallFactory(
        builder: Retrofit.Builder,
        okHttpClient: OkHttpClient
    ): Retrofit.Builder {
        return builder.callFactory(OvpCallFactory(okHttpClient, jsonHelper))
    }

    /**
     * Copies the injected client's settings, then rebuilds its application interceptor list in a
     * fixed order. OkHttp runs application interceptors in the order they were added, so token
     * refresh wraps everything else, and logging, added last, sees the request as the others left
     * it.
     */
    private fun buildHttpClient(
        signatureValidationRequired: Boolean,
        enableNetworkCooldown: Boolean,
    ): OkHttpClient {
        val clientBuilder: OkHttpClient.Builder = okHttpClient.newBuilder().apply {
            // The base client's interceptors (the app's headers) run after the OVP headers, which
            // must be the first to set an x-skyott header.
            val baseInterceptors = interceptors().toList().also { interceptors().clear() }
            // Added first, so it wraps the retry and cooldown steps and sees the response they
            // finally return.
            addInterceptor(
                TokenRefreshInterceptor(
                    authenticationHandler = ovpConfig.authenticationHandler,
                    ovpErrorParser = jsonHelper,
                    okHttpUtils = ResponseBodyStringReader(),
                    listener = listener
                )
            )
            addInterceptor(OvpHeaderInjector(clientInformation, ovpConfig, signatureValidationRequired, overrides))
            addInterceptor(RetryInterceptor(optionalParams.numberOfNetworkRequestRetries))
            // binaryRetrofit passes false here; every other client passes true.
            if (enableNetworkCooldown) {
                addInterceptor(CooldownInterceptor(optionalParams.networkCooldownPeriodMs))
            }
            interceptors().addAll(baseInterceptors)
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(OvpLoggingConfig.OKHTTP_LOG_LEVEL)
            addInterceptor(loggingInterceptor)
            // Without a configured value, the read timeout copied from the injected client is
            // kept.
            optionalParams.readTimeoutMillis?.let { readTimeoutMillis ->
                readTimeout(readTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            }
            // Zero disables OkHttp's overall call timeout, leaving only the per-phase timeouts,
            // and cache(null) turns off response caching.
            callTimeout(0, TimeUnit.MILLISECONDS)
            cache(null)
        }
        // The built client is passed through an instrumentation wrapper before use.
        return OkHttp3Instrumentation.instrumentOkHttpClient(clientBuilder.build())
    }

    /**
     * Each access calls create, which builds a new proxy rather than returning a cached one.
     */
    val bookmarkApi: BookmarkApi get() = primaryRetrofit.create(BookmarkApi::class.java)

    /**
     * Uses the override base URL.
     */
    val preauthStreamApi: PreauthStreamApi get() = overrideRetrofit.create(PreauthStreamApi::class.java)

    val downloadTransactionApi: DownloadTransactionApi get() = primaryRetrofit.create(DownloadTransactionApi::class.java)

    /**
     * Runs on the secondary client, which never requires signature validation.
     */
    val heartbeatService: HeartbeatService get() = secondaryRetrofit.create(HeartbeatService::class.java)

    /**
     * Only this API gets the ByteArray converter.
     */
    val binaryUploadApi: BinaryUploadApi get() = binaryRetrofit.create(BinaryUploadApi::class.java)

    val heartbeatV1Service: HeartbeatV1Service get() = primaryRetrofit.create(HeartbeatV1Service::class.java)

    val trailerPreviewApi: TrailerPreviewApi get() = secondaryRetrofit.create(TrailerPreviewApi::class.java)

    val playoutApi: PlayoutApi get() = overrideRetrofit.create(PlayoutApi::class.java)

    val heartbeatService2: HeartbeatService2 get() = primaryRetrofit.create(HeartbeatService2::class.java)
}
