package com.dortano.feature.browse.ui.screens.games;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.browse.routes.GamesRouteState;
import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.browse.ImpressionBuffer;
import com.dortano.feature.browse.analytics.games.GamesTracker;
import com.dortano.feature.browse.usecase.ObservePersonaBrowseUseCase;
import com.dortano.feature.browse.usecase.PersonaRefreshUseCase;
import com.dortano.feature.browse.usecase.StringSupplier;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.GamesScreenNavigator;
import com.galratec.navigation.ui.navigator.common.OpenDownloadsScreen;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import profile.ops.GamerTagChecker;

/**
 * The games screen that a game tile opens (GamesBrowseFragment, its route GamesRoute, registered in
 * the browse container's destinations): its navigator for the fragments' component and its view
 * model for the view models' component, whose game is the route's, from the saved state.
 */
@Module
public final class GamesScreenModule {
    private GamesScreenModule() {
    }

    /** The games screen's navigator, for the injected fragment. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<GamesItem> provideGamesNavigator(Fragment fragment,
                DispatcherProvider dispatcherProvider, FeatureFlags featureFlags) {
            return new GamesScreenNavigator(fragment, new OpenDownloadsScreen(fragment, dispatcherProvider, featureFlags));
        }
    }

    /** The games screen's view model; its game is the route's, from the saved state. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(GameViewModel.class)
        @HiltViewModelMap
        static ViewModel provideGameViewModel(SavedStateHandle savedStateHandle, AnalyticsListener analytics,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, GamerTagChecker editPersonaGamertag,
                FeatureFlags featureFlags, NotificationController inAppNotificationEvents,
                ObservePersonaBrowseUseCase getGameJwtToken, ImpressionBuffer webViewCookieManager,
                PersonaRefreshUseCase refreshGameJwtToken, GamesTracker gamesInternalTracker,
                StringSupplier getGameSponsorship, GetPersonaResultUseCase getFreshEditingPersonaUseCase) {
            return new GameViewModel(new GamesRouteState(savedStateHandle), analytics, getCurrentPersonaUseCase,
                    editPersonaGamertag, featureFlags, inAppNotificationEvents, getGameJwtToken, webViewCookieManager,
                    refreshGameJwtToken, gamesInternalTracker, getGameSponsorship, getFreshEditingPersonaUseCase);
        }
    }

    /** The key that marks the games screen's view model as one the component makes, joined with ViewModels. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(GameViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideGameKey() {
            return true;
        }
    }
}
