/*
 * Registers how the legacy create/edit flow's view model is assembled and marks its class as one
 * Hilt's view model factory builds. Each creation gets the SavedStateHandle Hilt scopes to that
 * view model, which LegacyProfilesAvatarSelectorSavedStateArgs wraps. It also gets a config
 * provider that defers to Configs on every read. All other dependencies pass straight through in
 * the constructor's order.
 */
package com.galratec.feature.profiles.ui.legacy.createedit;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.features.FeatureFlags;
import app.navigation.profiles.LegacyProfilesAvatarSelectorSavedStateArgs;
import app.provider.Provider2;
import app.signup.dataCapture.GetDataCaptureYearListUseCase;
import appconfig.AppConfig;
import configs.Configs;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager;
import com.dortano.feature.profiles.avatars.usecase.GetAllAvatarsUseCase;
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase;
import com.dortano.feature.profiles.persona.usecase.CreatePersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona;
import com.dortano.feature.useronboarding.usecase.PersonaEligibilityUseCase;
import com.dortano.ui.labels.ResourceNameResolver;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import java.time.Clock;
import profile.ops.UpdateDemographics;
import profile.ops.UpdateProfileDetails;

/**
 * Makes the legacy create/edit flow's view model in the view models' component. The steps share
 * it through the LegacyCreateEditNavGraphRoute entry (LegacyCreateEditViewModelLazy), whose saved
 * state holds the avatar selector route's arguments.
 */
@Module
public final class ProfilesCreateEditViewModelModule {
    /**
     * Never instantiated; Dagger calls the static providers directly.
     */
    private ProfilesCreateEditViewModelModule() {
    }

    /**
     * Runs each time the factory creates this view model, so the arguments wrapper always reads
     * the handle belonging to that instance. Parameter names differ from their types:
     * UpdateProfileDetails arrives as editPersonaUseCase and UpdateDemographics as
     * editDataCaptureUseCase. Dagger binds by type, and no qualifiers are used, so only the type
     * decides which binding arrives.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProfilesCreateEditViewModel.class)
    @HiltViewModelMap
    static ViewModel provideProfilesCreateEditViewModel(GetDataCaptureYearListUseCase getDataCaptureYearListUseCase,
            AndroidAccessibilityManager accessibilityManager, FeatureFlags featureFlags,
            GetAllAvatarsUseCase getAllAvatarsUseCase, UpdateProfileDetails editPersonaUseCase,
            AllowProfileCreationUseCase getAllowProfileCreationUseCase, CreatePersonaUseCase createPersonaUseCase,
            UpdateDemographics editDataCaptureUseCase,
            PersonaEligibilityUseCase isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase,
            NotificationController inAppNotificationEvents, Clock clock, Configs configs,
            AnalyticsListener analytics, ResourceNameResolver resourceIdentifierToLabelKeyResolver,
            DispatcherProvider dispatcherProvider, SavedStateHandle savedStateHandle,
            GetCachedPersona getCachedPersona) {
        // Typed as Provider2<AppConfig> so the method reference has a target. Each invocation
        // calls configs.get() anew, so the view model sees the current config rather than a value
        // captured here.
        Provider2<AppConfig> config = configs::get;
        // Arguments are positional and must follow the constructor's parameter order. The only
        // object built here is the avatar selector arguments wrapper, placed second to last,
        // before getCachedPersona.
        return new ProfilesCreateEditViewModel(getDataCaptureYearListUseCase, accessibilityManager, featureFlags,
                getAllAvatarsUseCase, editPersonaUseCase, getAllowProfileCreationUseCase, createPersonaUseCase,
                editDataCaptureUseCase, isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase,
                inAppNotificationEvents, clock, config, analytics, resourceIdentifierToLabelKeyResolver,
                dispatcherProvider, new LegacyProfilesAvatarSelectorSavedStateArgs(savedStateHandle),
                getCachedPersona);
    }

    /** The key that marks ProfilesCreateEditViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The factory consults this key to know it can build ProfilesCreateEditViewModel through
         * the map entry above. The two must name the same class.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ProfilesCreateEditViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
