/*
 * Dagger provider methods build the config service's network stack as a chain. The interceptor set
 * qualified CONFIG feeds the CONFIG OkHttpClient, which together with the ConfigEnvironment feeds
 * the CONFIG Retrofit. That Retrofit yields ConfigApi, which ConfigFetcher receives along with the
 * platform, version and environment. The client, Retrofit, API, cookie jar provider, cookie jar
 * and CDN tracking are singletons, while the fetcher and the environment are built anew for each
 * injection. Every method is static, so Dagger calls them without an instance of the module.
 */
package app.config5;

import app.appinfo.BuildInfo;
import app.appinfo.DisplayNameProvider;
import app.appinfo.FlaggedLabel;
import app.appinfo.VersionProvider;
import app.environment.AppEnvironment;
import app.features.FeatureFlags;
import app.network2.HttpClientProvider;
import app.resources.AppSettingsSource;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.backend.config.cookie.CookieJarProvider;
import com.dortano.backend.config.cookie.PersistentCookieJar;
import com.dortano.backend.telemetry.CdnRequestTracking;
import com.dortano.backend.telemetry.EventBasedCdnRequestTracking;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import java.util.Collections;
import java.util.Set;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The configuration service: ConfigFetcher asks ConfigApi for the app settings, through a Retrofit
 * of its own whose base URL and environment come from {@link BuildSettingsConfigEnvironment}, on
 * the shared HTTP client with the CDN retry interceptor and the config cookie jar.
 */
@Module
public final class ConfigApiModule {
    static final String CONFIG = "config";

    /**
     * Never instantiated; Dagger uses only the static methods.
     */
    private ConfigApiModule() {
    }

    /**
     * Unscoped, so each injection point gets its own fetcher, but all of them share the singleton
     * ConfigApi.
     */
    @Provides
    static ConfigFetcher provideConfigFetcher(
            ConfigApi configApi,
            FlaggedLabel platform,
            VersionProvider configVersion,
            ConfigEnvironment configEnvironment,
            BuildInfo propositionInfo,
            DisplayNameProvider territoryInfo) {
        return new ConfigFetcher(configApi, platform, configVersion, configEnvironment, propositionInfo, territoryInfo);
    }

    @Provides
    @Singleton
    static ConfigApi provideConfigApi(@Named(CONFIG) Retrofit retrofit) {
        // NetworkModule is a Kotlin object, reached from Java through its INSTANCE field.
        return NetworkModule.INSTANCE.createConfigApi(retrofit);
    }

    @Provides
    @Singleton
    @Named(CONFIG)
    static Retrofit provideConfigRetrofit(
            @Named(CONFIG) OkHttpClient okHttpClient, Json json, ConfigEnvironment configEnvironment) {
        // No extra call adapter factories are passed for the config Retrofit;
        // Collections.emptySet() is immutable, so nothing can be added to it.
        Set<CallAdapter.Factory> noExtraCallAdapters = Collections.emptySet();
        // The environment's baseUrl is lazy and throws IllegalStateException when the build
        // settings lack a valid URL, so a misconfigured build fails on that first read rather than
        // at injection.
        return NetworkModule.INSTANCE.createRetrofit(okHttpClient, noExtraCallAdapters, json, configEnvironment);
    }

    @Provides
    @Singleton
    @Named(CONFIG)
    static OkHttpClient provideConfigOkHttpClient(
            HttpClientProvider httpClientProvider,
            @Named(CONFIG) Set<Interceptor> interceptors,
            Cache cache,
            CookieJarProvider cookieJarProvider) {
        // The set holds every @IntoSet contribution qualified @Named(CONFIG), so another
        // interceptor reaches config requests by contributing one more such method.
        return NetworkModule.INSTANCE.createOkHttpClient(httpClientProvider, interceptors, cache, cookieJarProvider);
    }

    /** Each config request is tried once per ConfigTimeouts entry before it fails. */
    @Provides
    @IntoSet
    @Named(CONFIG)
    static Interceptor provideCdnRetryInterceptor(CdnRequestTracking cdnRequestTracking) {
        // The tracking is a singleton, so outcomes from config requests add to the same counts as
        // every other user of CdnRequestTracking.
        return new CdnRetryInterceptor(cdnRequestTracking);
    }

    @Provides
    static ConfigEnvironment provideConfigEnvironment(FlaggedLabel platform, AppSettingsSource buildSettings) {
        // Unscoped: each injection gets a new environment whose lazy baseUrl is read again from
        // the build settings, while the singleton Retrofit keeps the one it received first.
        return new BuildSettingsConfigEnvironment(new AppEnvironment(platform), buildSettings);
    }

    @Provides
    @Singleton
    static CookieJarProvider provideCookieJarProvider(
            Provider<FeatureFlags> featureFlags, Provider<PersistentCookieJar> persistentCookieJar) {
        // Providers let the cookie jar provider obtain FeatureFlags and the PersistentCookieJar
        // when it asks for them, not when it is constructed; each get() of the jar returns the
        // singleton below.
        return new CookieJarProvider(featureFlags, persistentCookieJar);
    }

    /** Singleton: the jar synchronizes its reads and writes of the cookie file on itself. */
    @Provides
    @Singleton
    static PersistentCookieJar providePersistentCookieJar(
            JsonObjectStorage storage, DirectoryProvider directoryProvider, DispatcherProvider dispatcherProvider) {
        return new PersistentCookieJar(storage, directoryProvider, dispatcherProvider);
    }

    /** Singleton: one set of success and failure counts, flushed every ten minutes. */
    @Provides
    @Singleton
    static CdnRequestTracking provideCdnRequestTracking(CoroutineScope scope, AnalyticsTracker analyticsTracker) {
        return new EventBasedCdnRequestTracking(scope, analyticsTracker);
    }
}
