package network;

import app.network2.HttpClientProvider;
import app.signing.SignatureInterceptor;
import app.signing.SignatureProvider;
import app.signing.SignedRequestInterceptor;
import com.dortano.backend.endpointconfiguration.EndpointInterceptor;
import com.dortano.backend.retryafter.RetryAfterInterceptor;
import com.dortano.core.time.usecase.UpdateClockUseCase;
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase;
import com.dortano.backend.interceptors.ovp.OvpTokenInterceptor;
import com.dortano.feature.ovp.interceptor.OvpSyncClockOnFailureInterceptor;
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCase;
import configs.Configs;
import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;
import java.net.CookieManager;
import java.time.Clock;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Set;
import javax.inject.Named;
import javax.inject.Singleton;
import kotlinx.serialization.json.Json;
import network.adapters.OutcomeCallAdapterFactory;
import network.adapters.ResultsCallAdapterFactory;
import network.converter.ConverterFactories;
import network.converter.EmptyResponseInterceptor;
import network.interceptor.ForcedOkInterceptor;
import network.ixlevia.IxleViaInterceptor;
import network.timezone.TimeZoneInterceptor;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import partner.PartnerIdInterceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import timestamps.TimestampHeaderParser;

/**
 * The app's Retrofit for its own APIs, built by {@link NetworkModule}: the shared HTTP client with
 * the endpoint, IxleVia, signing, forced-OK and Retry-After interceptors (and, in its set, the empty
 * response, time zone, partner id, OVP token and clock-drift ones), the cache and the cookie
 * manager, and the Result call adapter and converters.
 */
@Module
public final class RetrofitModule {
    static final String RETROFIT = "retrofit";

    private RetrofitModule() {
    }

    @Provides
    @Singleton
    static Retrofit provideRetrofit(
            @Named(RETROFIT) OkHttpClient okHttpClient,
            Set<CallAdapter.Factory> callAdapters,
            Set<Converter.Factory> converterFactories,
            Json json) {
        return NetworkModule.INSTANCE.createRetrofit(okHttpClient, callAdapters, converterFactories, json);
    }

    @Provides
    @Singleton
    @Named(RETROFIT)
    static OkHttpClient provideOkHttpClient(
            HttpClientProvider httpClientProvider,
            @Named(RETROFIT) Set<Interceptor> retrofitInterceptors,
            Cache cache,
            EndpointInterceptor endpointInterceptor,
            IxleViaInterceptor ixleViaInterceptor,
            SignatureInterceptor signatureInterceptor,
            ForcedOkInterceptor forcedOkInterceptor,
            RetryAfterInterceptor retryAfterInterceptor,
            CookieManager cookieManager) {
        return NetworkModule.INSTANCE.createOkHttpClient(httpClientProvider, retrofitInterceptors, cache,
                endpointInterceptor, ixleViaInterceptor, signatureInterceptor, forcedOkInterceptor,
                retryAfterInterceptor, cookieManager);
    }

    /**
     * The Outcome adapter and the result.Result adapter (calls declared to return them);
     * createRetrofit always adds the app.apiresult Result adapter.
     */
    @Provides
    @ElementsIntoSet
    static Set<CallAdapter.Factory> provideCallAdapterFactories() {
        return new java.util.HashSet<>(java.util.Arrays.asList(OutcomeCallAdapterFactory.INSTANCE,
                ResultsCallAdapterFactory.INSTANCE));
    }

    /** Optional bodies: an empty answer to a cached call becomes Optional.empty(). */
    @Provides
    @IntoSet
    static Converter.Factory provideOptionalConverterFactory() {
        return ConverterFactories.Companion.optionalFactory();
    }

    /** Rewrites 204/205 answers of cached calls so the optional converter sees them. */
    @Provides
    @IntoSet
    @Named(RETROFIT)
    static Interceptor provideEmptyResponseInterceptor() {
        return new EmptyResponseInterceptor();
    }

    /** Adds the device's time zone to calls marked with TimeZoneQuery. */
    @Provides
    @IntoSet
    @Named(RETROFIT)
    static Interceptor provideTimeZoneInterceptor() {
        return new TimeZoneInterceptor(ZoneId.systemDefault());
    }

    /** Adds the billing partner's id to calls marked with BootstrapTrace. */
    @Provides
    @IntoSet
    @Named(RETROFIT)
    static Interceptor providePartnerIdInterceptor(GetPartnerIdUseCase getPartnerIdUseCase) {
        return new PartnerIdInterceptor(getPartnerIdUseCase);
    }

    /** On a clock-drift 403 of a call marked with TimestampHeader, syncs the clock and retries once. */
    @Provides
    @IntoSet
    @Named(RETROFIT)
    static Interceptor provideOvpSyncClockOnFailureInterceptor(Json json, UpdateClockUseCase updateClockUseCase) {
        return new OvpSyncClockOnFailureInterceptor(json, updateClockUseCase, new TimestampHeaderParser());
    }

    /** Adds the signed-in user's OVP token to calls marked with Authenticated. */
    @Provides
    @IntoSet
    @Named(RETROFIT)
    static Interceptor provideOvpTokenInterceptor(Lazy<GetOvpTokenUseCase> getOvpTokenUseCase) {
        return new OvpTokenInterceptor(getOvpTokenUseCase);
    }

    @Provides
    static ForcedOkInterceptor provideForcedOkInterceptor() {
        return new ForcedOkInterceptor();
    }

    @Provides
    static RetryAfterInterceptor provideRetryAfterInterceptor(Clock clock, Configs configs) {
        return new RetryAfterInterceptor(clock, configs);
    }

    @Provides
    static SignatureInterceptor provideSignatureInterceptor(SignatureProvider signatureProvider) {
        return new SignedRequestInterceptor(signatureProvider);
    }

    /** Singleton: one cookie store for every API call. */
    @Provides
    @Singleton
    static CookieManager provideCookieManager() {
        return NetworkModule.INSTANCE.newCookieManager();
    }
}
