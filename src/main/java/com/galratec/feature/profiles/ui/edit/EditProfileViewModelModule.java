/*
 * Registers `EditProfileViewModel` with Hilt's view model support. The nested `KeyModule` adds the
 * class to Hilt's key set, and the outer provider adds a factory for it to the view model map,
 * both keyed by the same class. The provider decodes the screen's navigation route from the
 * `SavedStateHandle` and passes it with the injected use cases, configs, flags, analytics and
 * labels to the constructor. Because the route is read from saved state, it is present only when
 * the view model is created for a destination whose route is `EditProfileRoute`.
 */
package com.galratec.feature.profiles.ui.edit;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.navigation.SavedStateHandleKt;
import app.features.FeatureFlags;
import app.navigation.profiles.EditProfileRoute;
import app.signup.dataCapture.GetDataCaptureYearListUseCase;
import chromecast.UpdateChromecastAccountDataUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.account.repository.OneTimeCodeStore;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.languages.usecase.GetAllLanguagesUseCase;
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetEditingPersonaUseCase;
import com.dortano.feature.profiles.talvitia.usecases.GetMaturityRatingsUseCase;
import com.dortano.ui.labels.Labels;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import java.util.Collections;
import kotlin.jvm.JvmClassMappingKt;
import profile.ops.CreatePersonaWithPin;
import profile.ops.EditPin;
import profile.ops.UpdateDemographics;
import profile.ops.UpdatePlaybackPreferences;
import profile.ops.UpdateProfileDetails;
import profile.ops.UpdateTalviTia;

/**
 * Makes the edit-profile screen's view model in the view models' component; its arguments are its
 * route, read from the saved state.
 */
@Module
public final class EditProfileViewModelModule {
    /**
     * Private so the module is never instantiated; Dagger calls its static provider directly.
     */
    private EditProfileViewModelModule() {
    }

    /**
     * Hilt supplies `savedStateHandle` per view model instance, so each created view model decodes
     * the route of its own back stack entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditProfileViewModel.class)
    @HiltViewModelMap
    static ViewModel provideEditProfileViewModel(GetEditingPersonaUseCase getEditingPersonaUseCase,
            UpdateProfileDetails editPersonaUseCase, UpdateTalviTia editPersonaTalviTiaUseCase,
            DeletePersonaUseCase deletePersonaUseCase, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            UpdateDemographics editDataCaptureUseCase, GetMaturityRatingsUseCase getMaturityRatingsUseCase,
            UpdatePlaybackPreferences editPlaybackSettingsUseCase, EditPin editPersonaPinUseCase,
            GetDataCaptureYearListUseCase getDataCaptureYearListUseCase, OneTimeCodeStore getOneTimeCodeUseCase,
            GetAllLanguagesUseCase getAllLanguagesUseCase,
            UpdateChromecastAccountDataUseCase updateChromecastAccountDataUseCase,
            CreatePersonaWithPin editPersonaQuadeNexCreation, NotificationController inAppNotificationEvents,
            Configs config, FeatureFlags featureFlags, AnalyticsListener analytics, Labels labels,
            SavedStateHandle savedStateHandle) {
        // `toRoute` rebuilds the `EditProfileRoute` from the arguments stored in the handle. The
        // empty map means no custom navigation types are registered, so the route's fields must
        // use types navigation can decode by default.
        EditProfileRoute navArgs = SavedStateHandleKt.toRoute(savedStateHandle,
                JvmClassMappingKt.getKotlinClass(EditProfileRoute.class), Collections.emptyMap());
        // `getOneTimeCodeUseCase` is passed in two argument positions, so both of those
        // constructor parameters receive the same `OneTimeCodeStore` instance.
        return new EditProfileViewModel(getEditingPersonaUseCase, editPersonaUseCase, editPersonaTalviTiaUseCase,
                deletePersonaUseCase, getCurrentPersonaUseCase, editDataCaptureUseCase, getMaturityRatingsUseCase,
                editPlaybackSettingsUseCase, editPersonaPinUseCase, getDataCaptureYearListUseCase,
                getOneTimeCodeUseCase, getAllLanguagesUseCase, getOneTimeCodeUseCase,
                updateChromecastAccountDataUseCase, editPersonaQuadeNexCreation, inAppNotificationEvents, config,
                featureFlags, analytics, labels, navArgs);
    }

    /** The key that marks EditProfileViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The boolean is fixed at true: what matters is the class key this entry puts in the key
         * set, which must match the key of the factory above.
         */
        @Provides
        @IntoMap
        @LazyClassKey(EditProfileViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
