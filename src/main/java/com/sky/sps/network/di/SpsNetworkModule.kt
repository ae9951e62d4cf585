/*
 * Builds four Retrofit instances at construction and hands out service proxies from them. Each
 * Retrofit has its own OkHttpClient, derived from one base client (the caller's or a default) and
 * given logging, retry, silence and header interceptors. The four differ in base URL, in whether
 * requests are signed, and in whether responses are cached on disk. Base URLs, retry count, read
 * timeout and silence timeout are read while init builds the clients, not on each request.
 */
package com.sky.sps.network.di

import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import com.google.gson.Gson
import com.sky.sps.account.ClientRepository
import com.sky.sps.client.OptionalParams
import com.sky.sps.client.SpsProvider
import com.sky.sps.errors.SpsErrorParser
import com.sky.sps.hmac.HmacProvider
import com.sky.sps.location.CountryCodeResolver
import com.sky.sps.location.PostalCodeResolver
import com.sky.sps.network.header.SpsHeaderUtils
import com.sky.sps.network.interceptor.SpsHeaderInterceptor
import com.sky.sps.network.interceptor.SpsNetworkSilenceInterceptor
import com.sky.sps.network.interceptor.SpsRetryInterceptor
import com.sky.sps.network.service.AuthService
import com.sky.sps.network.service.BookmarkingService
import com.sky.sps.network.service.ConcurrencyManagerService
import com.sky.sps.network.service.DownloadService
import com.sky.sps.network.service.HeartbeatService
import com.sky.sps.network.service.PlayPreviewService
import com.sky.sps.network.service.PlayService
import com.sky.sps.network.service.RecentlyWatchedService
import com.sky.sps.network.service.RegisterDeviceService
import com.sky.sps.network.utils.OkHttpUtils
import com.sky.sps.storage.SpsDataManager
import com.sky.sps.time.TimeDataSource
import com.sky.sps.utils.SecurityUtils

import config.BuildConfig.OKHTTP_LOG_LEVEL

import retrofit2.converter.gson.GsonConverterFactory

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

/**
 * Builds the Retrofit instances and provides the network services used by the SPS SDK
 */
internal class SpsNetworkModule(
    private val countryCodeResolver: CountryCodeResolver,
    private val postalCodeResolver: PostalCodeResolver,
    private val spsDataManager: SpsDataManager,
    private val spsAccountManager: ClientRepository,
    private val optionalParams: OptionalParams,
    private val timeDataSource: TimeDataSource,
    private val provider: SpsProvider,
    private val hmacClientId: String,
    cacheDirectory: File,
    private val hmacProvider: HmacProvider,
    optionalOkHttpClient: OkHttpClient?
) {
    /**
     * One instance, passed both to every header interceptor and to each signature helper.
     */
    val okHttpUtils: OkHttpUtils = OkHttpUtils()
    /**
     * This is a getter, so each access builds a new SpsHeaderUtils, and each header interceptor
     * gets its own.
     */
    val spsHeaderSignatureUtil: SpsHeaderUtils
        get() = SpsHeaderUtils(
            timeDataSource,
            hmacProvider,
            SecurityUtils(),
            okHttpUtils
        )
    /**
     * Set in init before any Retrofit is built. Being a public var, callers can replace it
     * afterwards.
     */
    public var spsErrorParser: SpsErrorParser
    /**
     * The first createClientBuilder call in init resolves this. Every later builder derives from
     * the same instance and shares its connection pool and dispatcher.
     */
    private val clientLazy: Lazy<OkHttpClient> = lazy {
        optionalOkHttpClient ?: OkHttpClient()
    }
    /**
     * Every service getter calls create on each access and returns a fresh proxy. Auth, play and
     * concurrency go through the traffic-balancing Retrofit, and play preview goes through the
     * unsigned one.
     */
    val authService: AuthService
        get() = trafficBalancementRetrofit.create(AuthService::class.java)
    val bookmarkingServiceWithCache: BookmarkingService
        get() = retrofitWithCache.create(BookmarkingService::class.java)
    val bookmarkingService: BookmarkingService
        get() = retrofit.create(BookmarkingService::class.java)
    val recentlyWatchedService: RecentlyWatchedService
        get() = retrofit.create(RecentlyWatchedService::class.java)
    val spsPlayService: PlayService
        get() = trafficBalancementRetrofit.create(PlayService::class.java)
    val spsPlayPreviewService: PlayPreviewService
        get() = retrofitWithoutSignature.create(PlayPreviewService::class.java)
    val downloadService: DownloadService
        get() = retrofit.create(DownloadService::class.java)
    val concurrencyManagerService: ConcurrencyManagerService
        get() = trafficBalancementRetrofit.create(ConcurrencyManagerService::class.java)
    val registerDeviceService: RegisterDeviceService
        get() = retrofit.create(RegisterDeviceService::class.java)
    val heartbeatService: HeartbeatService
        get() = retrofit.create(HeartbeatService::class.java)

    /**
     * Assigned once in init. Each has its own OkHttpClient, so no interceptor instance is shared
     * between them.
     */
    private val retrofitWithCache: Retrofit
    private val retrofit: Retrofit
    private val retrofitWithoutSignature: Retrofit
    private val trafficBalancementRetrofit: Retrofit

    init {
        // the same Gson instance backs the error parser and the JSON converter
        val gson = Gson()
        spsErrorParser = SpsErrorParser(gson)
        val jsonConverter = GsonConverterFactory.create(gson)
        // Read once here. The unsigned Retrofit below ignores it and passes false.
        val signatureRequired = optionalParams.isSignatureRequired
        retrofit = Retrofit.Builder()
            .client(createClient(signatureRequired, createClientBuilder()))
            .baseUrl(spsDataManager.getBaseUrl())
            .addConverterFactory(jsonConverter)
            .build()
        // When no traffic-balancing URL is set, this falls back to the base URL and then targets
        // the same host as retrofit.
        trafficBalancementRetrofit = Retrofit.Builder()
            .client(createClient(signatureRequired, createClientBuilder()))
            .baseUrl(spsDataManager.getTrafficBalancementUrl() ?: spsDataManager.getBaseUrl())
            .addConverterFactory(jsonConverter)
            .build()
        // Same setup as retrofit plus a disk cache. Only bookmarkingServiceWithCache uses it.
        retrofitWithCache = Retrofit.Builder()
            .client(createCachedClient(cacheDirectory, signatureRequired, createClientBuilder()))
            .baseUrl(spsDataManager.getBaseUrl())
            .addConverterFactory(jsonConverter)
            .build()
        // Requests from this client carry no signature whatever the optional params say.
        retrofitWithoutSignature = Retrofit.Builder()
            .client(createClient(false, createClientBuilder()))
            .baseUrl(spsDataManager.getBaseUrl())
            .addConverterFactory(jsonConverter)
            .build()
    }

    /**
     * Appends to a builder that already holds the base client's interceptors and then logging.
     * Logging therefore sits outside and sees requests before the header interceptor changes them.
     * Whatever the retry interceptor sends down the chain passes the silence and header
     * interceptors again.
     */
    private fun applyInterceptors(
        signatureValidationRequired: Boolean,
        okHttpClientBuilder: OkHttpClient.Builder
    ): OkHttpClient.Builder {
        okHttpClientBuilder
            .addInterceptor(SpsRetryInterceptor(spsDataManager.getNetworkRequestRetries()))
            .addInterceptor(createSilenceInterceptor())
            .addInterceptor(createHeaderInterceptor(signatureValidationRequired))
        //if the read timeout is not specified we use the default one from OkHttp
        spsDataManager.getReadTimeoutMillis()
            ?.let { okHttpClientBuilder.readTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
        return okHttpClientBuilder
    }

    /**
     * A new interceptor per client, with the given signing flag, both resolvers, and a fresh
     * SpsHeaderUtils from the getter.
     */
    private fun createHeaderInterceptor(signatureValidationRequired: Boolean): SpsHeaderInterceptor {
        return SpsHeaderInterceptor(
            spsAccountManager,
            spsHeaderSignatureUtil,
            okHttpUtils,
            countryCodeResolver,
            postalCodeResolver,
            hmacClientId,
            provider.name,
            spsDataManager,
            signatureValidationRequired,
            optionalParams.activeTerritory,
            optionalParams.language
        )
    }

    private fun createCachedClient(
        cacheDirectory: File,
        signatureValidationRequired: Boolean,
        okHttpClientBuilder: OkHttpClient.Builder
    ): OkHttpClient {
        val applyInterceptors = applyInterceptors(signatureValidationRequired, okHttpClientBuilder)
        // The cache is set on this client's own builder, so no other client gets it.
        with(applyInterceptors) {
            cache(createCache(cacheDirectory))
        }
        // Each client is wrapped by the Conviva OkHttp instrumentation after it is built.
        return OkHttp3Instrumentation.instrumentOkHttpClient(applyInterceptors.build())
    }

    private fun createClient(
        signatureValidationRequired: Boolean,
        okHttpClientBuilder: OkHttpClient.Builder
    ): OkHttpClient {
        return OkHttp3Instrumentation.instrumentOkHttpClient(
            applyInterceptors(
                signatureValidationRequired,
                okHttpClientBuilder
            ).build()
        )
    }

    private fun createClientBuilder(): OkHttpClient.Builder {
        // newBuilder copies the base client's settings, so adding interceptors here never changes
        // the base client or the other builders.
        val okHttpClientBuilder = this.baseClient.newBuilder()
        okHttpClientBuilder.addInterceptor(createLoggingInterceptor())
        return okHttpClientBuilder
    }

    private val baseClient: OkHttpClient
        get() = clientLazy.value

    private fun createCache(cacheDirectory: File): Cache {
        // The size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        return Cache(createCacheDirectory(cacheDirectory), 10 * 1024 * 1024)
    }

    private fun createCacheDirectory(cacheDirectory: File): File {
        // Only names a subdirectory of the given directory; nothing is created here.
        return File(cacheDirectory, "spslib_cache")
    }

    /**
     * The timeout is read on each call, so each client gets the value current while it is built.
     */
    private fun createSilenceInterceptor(): SpsNetworkSilenceInterceptor {
        return SpsNetworkSilenceInterceptor(
            spsDataManager.getNetworkSilenceTimeoutMillis(),
            timeDataSource
        )
    }

    /**
     * The level comes from build config, so logging detail is fixed for each build.
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor: HttpLoggingInterceptor =
            HttpLoggingInterceptor().apply {
                this.level = OKHTTP_LOG_LEVEL
            }
        return httpLoggingInterceptor
    }

    companion object
}
