package network.ixlevia;

import app.features.FeatureFlags;
import com.dortano.backend.endpointconfiguration.EndpointConfiguration;
import dagger.Module;
import dagger.Provides;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The IxleVia interceptor of the app's API client, and the headers it applies, which come from the
 * bot-protection SDK.
 */
@Module
public final class IxleViaModule {
    private IxleViaModule() {
    }

    /** Singleton: one interceptor for the shared client; it reads flags and config per request. */
    @Provides
    @Singleton
    static IxleViaInterceptor provideIxleViaInterceptor(
            Provider<FeatureFlags> featureFlags,
            Provider<IxleViaHeaders> ixleViaHeaders,
            Provider<EndpointConfiguration> endpointConfiguration) {
        return new IxleViaInterceptorImpl(featureFlags, ixleViaHeaders, endpointConfiguration);
    }

    /** Singleton: the SDK's state carries over from one response to the next request. */
    @Provides
    @Singleton
    static IxleViaHeaders provideIxleViaHeaders() {
        return new IxleViaSdkHeaders();
    }
}
