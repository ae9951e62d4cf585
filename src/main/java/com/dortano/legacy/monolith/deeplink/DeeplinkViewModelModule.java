/*
 * Contributes DeeplinkViewModel to Hilt's view-model map under a lazy class key, building it by
 * hand from sixteen injected dependencies, and binds the DeeplinkFilter it takes. The outer module
 * supplies the factory entry, and the nested KeyModule supplies the key-set entry. Both entries
 * use the same DeeplinkViewModel class key.
 */
package com.dortano.legacy.monolith.deeplink;

import androidx.lifecycle.ViewModel;

import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.legacy.collectionadapter.usecase.ContinueWatchingUseCase;
import com.dortano.legacy.deeplinks.usecase.DeeplinkDirectionsMapper;
import com.dortano.legacy.deeplinks.usecase.DeeplinkUriUseCase;
import com.dortano.legacy.deeplinks.usecase.DeeplinkUseCase;
import com.dortano.legacy.deeplinks.usecase.GetCustomDeeplinkDataUseCase;
import com.dortano.legacy.deeplinks.usecase.GetDeeplinkDataUseCase;
import com.dortano.legacy.deeplinks.usecase.IsSignInDeeplinkUseCase;
import com.galratec.feature.veldetro.usecase.DoNotShowVeldeTroUseCase;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import deeplink2.ItemBasicDetailsRepository;
import tracking2.TrackingController;

/**
 * The deeplink activity's view model, made by Hilt's view-model factory like the launcher's: the
 * view-model component gives its provider under its class, and the key set (in the retained
 * component) tells the factory to ask the component for it.
 */
@Module
public final class DeeplinkViewModelModule {
    /**
     * Holds only static providers, so it is never instantiated.
     */
    private DeeplinkViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeeplinkViewModel.class)
    @HiltViewModelMap
    static ViewModel provideDeeplinkViewModel(TrackingController metricTracker,
            DispatcherProvider dispatcherProvider, DeeplinkUseCase processDeeplinkReceivedUseCase,
            DeeplinkDirectionsMapper buildDeeplinkDirectionsUseCase, DeeplinkUriUseCase buildDeeplinkUriStackUseCase,
            ItemBasicDetailsRepository deeplinkAssetQueue, IsSignInDeeplinkUseCase isSignInDeeplinkUseCase,
            GetCustomDeeplinkDataUseCase getCustomDeeplinkDataUseCase,
            ContinueWatchingUseCase getFreshMyStuffUiModelsUseCase,
            ObserveFailoverCacheOnlyUseCase bootstrapFinishedUseCase,
            Lazy<IsUserAuthenticatedUseCase> isUserAuthenticatedUseCase, AnalyticsTracker userTracking,
            AnalyticsListener analytics, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            DeeplinkFilter isDeeplinkInternal, DoNotShowVeldeTroUseCase doNotShowVeldeTroUseCase) {
        // Arguments are passed in the constructor's order. The authentication use case is handed
        // over as the Lazy's get method, so it is created on the first call rather than when the
        // view model is built. Later calls get the same instance back from the Lazy.
        return new DeeplinkViewModel(metricTracker, dispatcherProvider, processDeeplinkReceivedUseCase,
                buildDeeplinkDirectionsUseCase, buildDeeplinkUriStackUseCase, deeplinkAssetQueue,
                isSignInDeeplinkUseCase, getCustomDeeplinkDataUseCase, getFreshMyStuffUiModelsUseCase,
                bootstrapFinishedUseCase, isUserAuthenticatedUseCase::get, userTracking, analytics,
                getCurrentPersonaUseCase, isDeeplinkInternal, doNotShowVeldeTroUseCase);
    }

    /** Which links count as the app's own: those whose deeplink data parses. */
    @Provides
    static DeeplinkFilter provideDeeplinkFilter(GetDeeplinkDataUseCase parseDeeplinkUseCase) {
        // Unscoped: each request gets a new filter over the injected parse use case.
        return new ParsingDeeplinkFilter(parseDeeplinkUseCase);
    }

    /** The key that marks DeeplinkViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Only the presence of this class key in the key set matters; the value true has no
         * meaning of its own.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DeeplinkViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
