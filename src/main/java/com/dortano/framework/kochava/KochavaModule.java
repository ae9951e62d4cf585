/*
 * Provides the Kochava initializer and its collaborators. The initializer receives the coroutine
 * scope and dispatchers, the KochavaInfo account values, the Adobe provider, the advertising id
 * source, a consent use case, the feature flags and the identity link. The identity link is an
 * mParticle adapter. provideKochavaInfo reads the two account values once per call and captures
 * them in an anonymous KochavaInfo. The deeplink handler depends only on the feature flags. Every
 * binding is unscoped, so each injection builds a new object.
 */
package com.dortano.framework.kochava;

import advertising.prefs.AdvertisingIdProvider;
import app.deeplink3.DeeplinkHandler;
import app.features.FeatureFlags;
import app.resources.AppSettingsSource;
import app.resources.BuildAppSettings;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.framework.adobe.AdobeProvider;
import com.dortano.framework.mparticle.provider.MParticleGateway;
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase;
import dagger.Module;
import dagger.Provides;
import java.util.Map;
import kotlinx.coroutines.CoroutineScope;

/** The Kochava initializer, its identity link and its account values (from the app settings). */
@Module
public final class KochavaModule {
    /**
     * Only static provider methods live here, so the module is never instantiated.
     */
    private KochavaModule() {
    }

    @Provides
    static KochavaAppInitializer provideKochavaAppInitializer(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, KochavaInfo kochavaInfo, AdobeProvider adobeProvider,
            AdvertisingIdProvider advertisingInfoProvider,
            IsTrackingConsentUseCase isTargetedAdvertisingConsentLimitedUseCase, FeatureFlags featureFlags,
            KochavaIdentityLink kochavaKit) {
        // The same KochavaInfo and identity link that this module provides are passed in, so the
        // initializer uses the settings-based account values and the mParticle-backed link.
        return new KochavaAppInitializerImpl(scope, dispatcherProvider, kochavaInfo, adobeProvider,
                advertisingInfoProvider, isTargetedAdvertisingConsentLimitedUseCase, featureFlags, kochavaKit);
    }

    @Provides
    static KochavaIdentityLink provideKochavaIdentityLink(MParticleGateway mParticle) {
        // Callers see only KochavaIdentityLink; the mParticle gateway stays behind this adapter.
        return new MParticleKochavaAdapter(mParticle);
    }

    /**
     * Kochava's account values are build settings: keys of the `config` section of the app's settings
     * file, empty when unset (as the player add-ons' accounts are).
     */
    @Provides
    static KochavaInfo provideKochavaInfo(AppSettingsSource buildSettings) {
        // Both values are read here, once; the returned object keeps them, so a later change in
        // the settings source does not reach this instance.
        String appGuid = buildSettingText(buildSettings, "kochavaAppGuid");
        String key = buildSettingText(buildSettings, "kochavaKey");
        return new KochavaInfo() {
            @Override
            public String getAppGuid() {
                return appGuid;
            }

            @Override
            public String getKey() {
                return key;
            }
        };
    }

    private static String buildSettingText(AppSettingsSource buildSettings, String key) {
        BuildAppSettings settings = buildSettings.getSettings();
        Map<String, Object> config = settings == null ? null : settings.getConfig();
        Object value = config == null ? null : config.get(key);
        // Any value that is not a String, such as a number, becomes "", just as a missing settings
        // object, config section or key does.
        return value instanceof String ? (String) value : "";
    }

    @Provides
    static DeeplinkHandler provideDeeplinkHandler(FeatureFlags featureFlags) {
        // The resolver is built from the feature flags alone.
        return new KochavaDeeplinkResolver(featureFlags);
    }
}
