/*
 * Registers the legacy delete-profile screen's view model with Hilt's view model component and
 * lists its class in the factory's key set. The provider hands over Configs itself rather than a
 * provider of its value. It wraps the per-view-model SavedStateHandle in DeleteRouteArgs, so the
 * route's arguments are read from that handle alone.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.navigation.profiles.DeleteRouteArgs;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase;
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona;
import com.dortano.ui.labels.ResourceNameResolver;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * Makes the delete-profile screen's view model in the view models' component; its arguments are
 * read from its route in the saved state.
 */
@Module
public final class DeleteProfileViewModelModule {
    private DeleteProfileViewModelModule() {
    }

    /**
     * Dagger matches parameters by type, so names such as resourceIdentifierToLabelKeyResolver for
     * a ResourceNameResolver play no part in wiring. Each call yields a new view model with a new
     * DeleteRouteArgs. The route reader goes second to last, before getCachedPersona, as the
     * constructor expects.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProfilesDeleteProfileViewModel.class)
    @HiltViewModelMap
    static ViewModel provideDeleteProfileViewModel(NotificationController inAppNotificationEvents,
            AnalyticsListener analytics, ResourceNameResolver resourceIdentifierToLabelKeyResolver,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, GetAccountHolderUseCase getAccountHolderUseCase,
            DeletePersonaUseCase deletePersonaUseCase, Configs configs, SavedStateHandle savedStateHandle,
            GetCachedPersona getCachedPersona) {
        return new ProfilesDeleteProfileViewModel(inAppNotificationEvents, analytics,
                resourceIdentifierToLabelKeyResolver, getCurrentPersonaUseCase, getAccountHolderUseCase,
                deletePersonaUseCase, configs, new DeleteRouteArgs(savedStateHandle), getCachedPersona);
    }

    /** The key that marks ProfilesDeleteProfileViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Needed alongside the map entry above: the factory builds ProfilesDeleteProfileViewModel
         * through the map only when its class is also in this key set.
         */
        @Provides
        @IntoMap
        @LazyClassKey(ProfilesDeleteProfileViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
