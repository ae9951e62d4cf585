/*
 * Registers a factory for AvatarSelectorViewModel in Hilt's view model map, and the nested module
 * adds the matching key to Hilt's key set; Hilt's view model factory needs both entries to build
 * the class. Each call to the provider builds a fresh view model. It wraps the requesting screen's
 * saved state handle in an AvatarSelectorStateHolder and passes the other dependencies straight
 * through, in the order they are declared.
 */
package com.galratec.feature.profiles.ui.avatarselector;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.config2.ValueProvider;
import app.navigation.profiles.AvatarSelectorStateHolder;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase;
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import profile.ops.UpdateProfileDetails;

/**
 * Makes the avatar selector's view model (a profile's avatar, changed from its edit screen) in the
 * view models' component; its arguments are read from its route in the saved state.
 */
@Module
public final class AvatarSelectorViewModelModule {
    /**
     * Holds only static providers, so the module is never instantiated.
     */
    private AvatarSelectorViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AvatarSelectorViewModel.class)
    @HiltViewModelMap
    static ViewModel provideAvatarSelectorViewModel(GetCachedAllAvatarsUseCase getAllAvatarsUseCase,
            UpdateProfileDetails editPersonaUseCase, GetCachedPersona getCachedPersona, AnalyticsListener analytics,
            NotificationController inAppNotificationEvents, DispatcherProvider dispatcherProvider,
            SavedStateHandle savedStateHandle, ValueProvider avatarFallbackProvider, Configs configs) {
        // A new state holder wraps the saved state handle for each view model built here.
        return new AvatarSelectorViewModel(getAllAvatarsUseCase, editPersonaUseCase, getCachedPersona, analytics,
                inAppNotificationEvents, dispatcherProvider, new AvatarSelectorStateHolder(savedStateHandle),
                avatarFallbackProvider, configs);
    }

    /** The key that marks AvatarSelectorViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(AvatarSelectorViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // The value is only a marker: what counts is the key's presence in the key set.
            return true;
        }
    }
}
