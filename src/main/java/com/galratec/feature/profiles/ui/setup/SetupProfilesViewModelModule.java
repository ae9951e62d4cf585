/*
 * Registers eight view models of the set-up journey with Hilt's view model component: the
 * journey's own, plus the your-profiles, avatar, name, birth year, gender, zip code and delete
 * steps. Every provider except the your-profiles one wraps the SavedStateHandle Hilt gives that
 * view model in a reader type of its own. Those view models therefore read arguments only from
 * their own handle. KeyModule lists the same eight classes, and a view model needs both its map
 * entry and its key for the factory to build it.
 */
package com.galratec.feature.profiles.ui.setup;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.config2.ValueProvider;
import app.features.FeatureFlags;
import app.navigation.profiles.SetupRouteProvider;
import app.signup.dataCapture.GetDataCaptureYearListUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase;
import com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarById;
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase;
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase;
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import com.dortano.feature.useronboarding.usecase.PersonaEligibilityUseCase;
import com.dortano.ui.labels.Labels;
import com.dortano.ui.labels.ResourceNameResolver;
import com.galratec.feature.profiles.ui.setup.screens.avatar.AvatarSelectorViewModel;
import com.galratec.feature.profiles.ui.setup.screens.avatar.SavedStatePersonaArgs;
import com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear.BirthYearViewModel;
import com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear.SavedStateAvatarIdProvider;
import com.galratec.feature.profiles.ui.setup.screens.datacapture.gender.GenderViewModel;
import com.galratec.feature.profiles.ui.setup.screens.datacapture.gender.SavedStateAvatarIdSource;
import com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode.ZipCodeViewModel;
import com.galratec.feature.profiles.ui.setup.screens.delete.DeleteProfileViewModel;
import com.galratec.feature.profiles.ui.setup.screens.delete.SavedStatePersonaIdProvider;
import com.galratec.feature.profiles.ui.setup.screens.name.NameInputViewModel;
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesViewModel;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import profile.ops.UpdateDemographics;
import profile.ops.UpdateProfileDetails;
import tracking2.TrackingController;

/**
 * Makes the set-up ("your profiles") journey's view models in the view models' component: the
 * journey's own, whose arguments are read from its route in the fragment's saved state, and its
 * steps', whose arguments are read from their routes in the journey's own navigation host.
 */
@Module
public final class SetupProfilesViewModelModule {
    /**
     * Never instantiated; Dagger calls the static providers directly.
     */
    private SetupProfilesViewModelModule() {
    }

    /**
     * The handle is this method's first parameter, but the constructor takes the route reader
     * second, after the metric tracker. The cached avatar list arrives under the name
     * getAllAvatarsUseCase. Dagger matches by type, so that name does not select a different
     * binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SetupProfilesViewModel.class)
    @HiltViewModelMap
    static ViewModel provideSetupProfilesViewModel(SavedStateHandle savedStateHandle, TrackingController metricTracker,
            GetCachedAllAvatarsUseCase getAllAvatarsUseCase, GetAccountHolderUseCase getAccountHolderUseCase,
            UpdateProfileDetails editPersonaUseCase, UpdateDemographics editDataCaptureUseCase,
            PersonaEligibilityUseCase personaEligibilityUseCase, NotificationController inAppNotificationEvents,
            FeatureFlags featureFlags, AnalyticsListener analytics, ResourceNameResolver resourceNameResolver) {
        return new SetupProfilesViewModel(metricTracker, new SetupRouteProvider(savedStateHandle), getAllAvatarsUseCase,
                getAccountHolderUseCase, editPersonaUseCase, editDataCaptureUseCase, personaEligibilityUseCase,
                inAppNotificationEvents, featureFlags, analytics, resourceNameResolver);
    }

    /**
     * The only provider here that takes no SavedStateHandle, so this view model gets no route
     * reader from this module. ValueProvider arrives as avatarFallbackProvider, matched by type.
     */
    @Provides
    @IntoMap
    @LazyClassKey(YourProfilesViewModel.class)
    @HiltViewModelMap
    static ViewModel provideYourProfilesViewModel(GetProfilesUseCase getAllPersonasUseCase,
            GetAppLogoUseCase getAppLogoUseCase, IsFailoverUseCase isFailoverUseCase,
            AllowProfileCreationUseCase allowProfileCreationUseCase, GetPersonaResultUseCase getPersonaResultUseCase,
            ValueProvider avatarFallbackProvider, Labels labels, FeatureFlags featureFlags, Configs configs,
            AnalyticsListener analytics, TrackingController metricTracker, NotificationController inAppNotificationEvents) {
        return new YourProfilesViewModel(getAllPersonasUseCase, getAppLogoUseCase, isFailoverUseCase,
                allowProfileCreationUseCase, getPersonaResultUseCase, avatarFallbackProvider, labels, featureFlags,
                configs, analytics, metricTracker, inAppNotificationEvents);
    }

    /**
     * SavedStatePersonaArgs is passed last, after the use cases and Configs, in the position the
     * constructor expects.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AvatarSelectorViewModel.class)
    @HiltViewModelMap
    static ViewModel provideAvatarSelectorViewModel(SavedStateHandle savedStateHandle,
            GetCachedAllAvatarsUseCase getAllAvatarsUseCase, GetCachedPersona getCachedPersona, Configs configs) {
        return new AvatarSelectorViewModel(getAllAvatarsUseCase, getCachedPersona, configs,
                new SavedStatePersonaArgs(savedStateHandle));
    }

    @Provides
    @IntoMap
    @LazyClassKey(NameInputViewModel.class)
    @HiltViewModelMap
    static ViewModel provideNameInputViewModel(SavedStateHandle savedStateHandle, GetCachedAvatarById getCachedAvatarById) {
        // Two classes named SavedStateNavArgs exist, one for the name screen and one for the zip
        // code screen. Java cannot import both by simple name, so each is written fully qualified.
        // This one comes from the name screen's package.
        return new NameInputViewModel(getCachedAvatarById,
                new com.galratec.feature.profiles.ui.setup.screens.name.SavedStateNavArgs(savedStateHandle));
    }

    /**
     * The birth year, gender and zip code steps all look up the avatar through
     * GetCachedAvatarById. Each wraps its handle in a different reader type
     * (SavedStateAvatarIdProvider, SavedStateAvatarIdSource, SavedStateNavArgs), so a change to
     * one step's arguments touches only its own reader.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BirthYearViewModel.class)
    @HiltViewModelMap
    static ViewModel provideBirthYearViewModel(SavedStateHandle savedStateHandle,
            GetDataCaptureYearListUseCase getDataCaptureYearListUseCase, GetCachedAvatarById getCachedAvatarById,
            AnalyticsListener analytics) {
        return new BirthYearViewModel(getDataCaptureYearListUseCase, getCachedAvatarById, analytics,
                new SavedStateAvatarIdProvider(savedStateHandle));
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenderViewModel.class)
    @HiltViewModelMap
    static ViewModel provideGenderViewModel(SavedStateHandle savedStateHandle, GetCachedAvatarById getCachedAvatarById,
            Configs configs, AnalyticsListener analytics) {
        // Among the data capture steps, only gender also receives Configs.
        return new GenderViewModel(getCachedAvatarById, configs, analytics, new SavedStateAvatarIdSource(savedStateHandle));
    }

    @Provides
    @IntoMap
    @LazyClassKey(ZipCodeViewModel.class)
    @HiltViewModelMap
    static ViewModel provideZipCodeViewModel(SavedStateHandle savedStateHandle, GetCachedAvatarById getCachedAvatarById,
            AnalyticsListener analytics) {
        // The fully qualified name selects the zip code package's SavedStateNavArgs, not the name
        // screen's one used above.
        return new ZipCodeViewModel(getCachedAvatarById, analytics,
                new com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode.SavedStateNavArgs(savedStateHandle));
    }

    /**
     * A different class from the legacy ProfilesDeleteProfileViewModel. Map keys are the view
     * model class, so if both modules share a component their entries stay apart, even though the
     * two provider methods share a name.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeleteProfileViewModel.class)
    @HiltViewModelMap
    static ViewModel provideDeleteProfileViewModel(SavedStateHandle savedStateHandle,
            DeletePersonaUseCase deletePersonaUseCase, GetCachedPersona getCachedPersona,
            NotificationController inAppNotificationEvents, AnalyticsListener analytics,
            ResourceNameResolver resourceNameResolver) {
        // The persona id reader goes last, after resourceNameResolver. This view model receives
        // deletion, the cached persona, notifications, analytics and the name resolver, and no
        // Configs.
        return new DeleteProfileViewModel(deletePersonaUseCase, getCachedPersona, inAppNotificationEvents, analytics,
                resourceNameResolver, new SavedStatePersonaIdProvider(savedStateHandle));
    }

    /** The keys that mark the journey's view models as ones the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides @IntoMap @LazyClassKey(SetupProfilesViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideSetupProfilesKey() {
            return true;
        }

        @Provides @IntoMap @LazyClassKey(YourProfilesViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideYourProfilesKey() {
            return true;
        }

        @Provides @IntoMap @LazyClassKey(AvatarSelectorViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideAvatarSelectorKey() {
            return true;
        }

        @Provides @IntoMap @LazyClassKey(NameInputViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideNameInputKey() {
            return true;
        }

        @Provides @IntoMap @LazyClassKey(BirthYearViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideBirthYearKey() {
            return true;
        }

        @Provides @IntoMap @LazyClassKey(GenderViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideGenderKey() {
            return true;
        }

        @Provides @IntoMap @LazyClassKey(ZipCodeViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideZipCodeKey() {
            return true;
        }

        /**
         * The last of eight keys, one for each of the eight providers above.
         */
        @Provides @IntoMap @LazyClassKey(DeleteProfileViewModel.class) @HiltViewModelMap.KeySet
        static boolean provideDeleteProfileKey() {
            return true;
        }
    }
}
