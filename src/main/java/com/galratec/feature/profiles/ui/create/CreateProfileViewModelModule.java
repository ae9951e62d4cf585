/*
 * Registers factories for three view models in Hilt's view model map, each keyed lazily by its
 * class: the create-profile flow's, its avatar step's and the user onboarding's. The nested module
 * adds the same three keys to Hilt's key set, which the factory checks before it builds one. Two
 * of the providers read their arguments from the requesting screen's saved state handle, each
 * through its own route wrapper. The avatar step takes only the avatar list and the configs. Each
 * call builds a new instance.
 */
package com.galratec.feature.profiles.ui.create;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import analytics.navigation.TitleSelectionAnalyticsTracker;
import app.features.FeatureFlags;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.LocationTracker;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase;
import com.dortano.feature.useronboarding.analytics.UserOnboardingReporter;
import com.dortano.feature.useronboarding.compose.UserOnboardingViewModel;
import com.dortano.feature.useronboarding.usecase.FetchOnboardingCollections;
import com.dortano.feature.useronboarding.usecase.SaveOnboardingSelectionUseCase;
import com.dortano.ui.labels.Labels;
import app.navigation.profiles.CreateProfileRouteProvider;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase;
import com.dortano.feature.profiles.persona.usecase.CreatePersonaUseCase;
import com.dortano.feature.useronboarding.usecase.PersonaEligibilityUseCase;
import com.dortano.ui.labels.ResourceNameResolver;
import com.galratec.feature.profiles.ui.create.screens.avatar.AvatarSelectorViewModel;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * Makes the create-profile flow's view models in the view models' component: the flow's own, whose
 * arguments are read from its route in the saved state, and its avatar step's.
 */
@Module
public final class CreateProfileViewModelModule {
    /**
     * Static providers only; the module is never instantiated.
     */
    private CreateProfileViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateProfileViewModel.class)
    @HiltViewModelMap
    static ViewModel provideCreateProfileViewModel(SavedStateHandle savedStateHandle,
            CreatePersonaUseCase createPersonaUseCase,
            PersonaEligibilityUseCase isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase,
            ResourceNameResolver resourceIdentifierToLabelKeyResolver, NotificationController inAppNotificationEvents,
            AnalyticsListener analytics, DispatcherProvider dispatcherProvider, Configs configs) {
        // The saved state handle reaches the view model only through a CreateProfileRouteProvider
        // made here; the other arguments are passed in the order the parameters list them.
        return new CreateProfileViewModel(new CreateProfileRouteProvider(savedStateHandle), createPersonaUseCase,
                isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase, resourceIdentifierToLabelKeyResolver,
                inAppNotificationEvents, analytics, dispatcherProvider, configs);
    }

    @Provides
    @IntoMap
    @LazyClassKey(AvatarSelectorViewModel.class)
    @HiltViewModelMap
    static ViewModel provideAvatarSelectorViewModel(GetCachedAllAvatarsUseCase getAllAvatarsUseCase, Configs configs) {
        // This AvatarSelectorViewModel is the create flow's own, imported from its avatar screen
        // package, not the one in the avatar selector feature's package. Its key is therefore
        // distinct from that module's key.
        return new AvatarSelectorViewModel(getAllAvatarsUseCase, configs);
    }

    /**
     * The user onboarding that an eligible new profile opens, its arguments read from its route in the
     * saved state.
     */
    @Provides
    @IntoMap
    @LazyClassKey(UserOnboardingViewModel.class)
    @HiltViewModelMap
    static ViewModel provideUserOnboardingViewModel(SavedStateHandle savedStateHandle, FeatureFlags featureFlags,
            Labels labels, DispatcherProvider dispatcherProvider,
            SaveOnboardingSelectionUseCase saveOnboardingCollectionsUseCase,
            FetchOnboardingCollections fetchOnboardingCollections, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, GetProfilesUseCase getAllPersonasUseCase,
            AnalyticsListener analytics, UserOnboardingReporter userOnboardingInternalTracker,
            IdentifierProvider analyticsInfoProvider, LocationTracker analyticsLocationRepository,
            NotificationController inAppNotificationEvents, Configs configs,
            ImpressionSubmitter impressionTracker) {
        // userOnboardingRouteOf reads the route from the saved state, and it is passed second to
        // last, after configs, so the argument order here differs from the parameter order. The
        // title selection tracker is built here from the identifier provider and the location
        // tracker rather than injected.
        return new UserOnboardingViewModel(featureFlags, labels, dispatcherProvider, saveOnboardingCollectionsUseCase,
                fetchOnboardingCollections, getCurrentPersonaUseCase, getFreshEditingPersonaUseCase,
                getAllPersonasUseCase, analytics, userOnboardingInternalTracker,
                new TitleSelectionAnalyticsTracker(analyticsInfoProvider, analyticsLocationRepository),
                inAppNotificationEvents, configs, app.navigation.profiles.UserOnboardingDestinationRegistrarKt.userOnboardingRouteOf(savedStateHandle),
                impressionTracker);
    }

    /** The keys that mark the flow's view models as ones the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Static key providers only; the module is never instantiated.
         */
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(CreateProfileViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // Each true is only a marker. A view model whose key is left out here is not built
            // through its provider in the module above.
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(AvatarSelectorViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideAvatarSelectorKey() {
            // Keyed to the create flow's AvatarSelectorViewModel, matching its provider above.
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(UserOnboardingViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideUserOnboardingKey() {
            // Pairs with the user onboarding provider; without this key that provider goes unused.
            return true;
        }
    }
}
