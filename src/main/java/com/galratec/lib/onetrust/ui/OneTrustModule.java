/*
 * Builds the consent chain as singletons. A headless SDK object is made from the application
 * context and reaches OneTrustSdkImpl through a Provider. That wrapper goes to OneTrustManagerImpl
 * along with the config, feature flags, the territory and locale use cases, and a lambda that
 * looks up the SharedPreferences. Both the SDK creation and the preferences lookup are delegated
 * to INSTANCE of the com.dortano.lib.onetrust OneTrustModule. That class shares this one's simple
 * name, which is why those calls are fully qualified.
 */
package com.galratec.lib.onetrust.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.features.FeatureFlags;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.localisation.usecase.GetCurrentLocaleUseCase;
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase;
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.lib.onetrust.OneTrustManagerImpl;
import com.dortano.lib.onetrust.OneTrustSdk;
import com.dortano.lib.onetrust.OneTrustSdkImpl;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Consent management: the one OneTrustManager of the application, over the consent SDK.
 */
@Module
public final class OneTrustModule {
    private OneTrustModule() {
    }

    @Provides
    @Singleton
    static OneTrustManager provideOneTrustManager(
            rn0.a<SharedPreferences> sharedPreferences,
            Configs configs,
            FeatureFlags featureFlags,
            OneTrustSdk oneTrustSdk,
            DispatcherProvider dispatcherProvider,
            GetTerritoryUseCase getTerritoryUseCase,
            GetCurrentLocaleUseCase getCurrentLocaleUseCase,
            LocaleFlowUseCase localeFlowUseCase) {
        return new OneTrustManagerImpl(sharedPreferences, configs, featureFlags, oneTrustSdk, dispatcherProvider,
                getTerritoryUseCase, getCurrentLocaleUseCase, localeFlowUseCase);
    }

    /**
     * Injecting a Provider means Dagger does not build the SDK object just to construct
     * OneTrustSdkImpl; the object is built on the first Provider.get(), and the singleton scope on
     * the SDK provider makes later get() calls return that same object.
     */
    @Provides
    @Singleton
    static OneTrustSdk provideOneTrustSdk(Provider<OTPublishersHeadlessSDK> sdk) {
        return new OneTrustSdkImpl(sdk);
    }

    /** The kept factory makes a new SDK on each call; the application keeps one. */
    @Provides
    @Singleton
    static OTPublishersHeadlessSDK provideOneTrustHeadlessSdk(@ApplicationContext Context context) {
        return com.dortano.lib.onetrust.OneTrustModule.INSTANCE.provideOneTrustSdk(context);
    }

    /** The preferences are read only when the manager first needs them. */
    @Provides
    static rn0.a<SharedPreferences> provideOneTrustSharedPreferences(@ApplicationContext Context context) {
        // The returned lambda calls provideSharedPreferences each time it runs, not when this
        // method runs; since the method is unscoped, each injection gets a new lambda.
        return () -> com.dortano.lib.onetrust.OneTrustModule.INSTANCE.provideSharedPreferences(context);
    }
}
