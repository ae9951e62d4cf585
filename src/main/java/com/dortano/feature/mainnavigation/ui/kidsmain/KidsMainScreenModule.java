/*
 * Splits the kids main screen's bindings over three nested modules. Navigator holds the objects
 * that need the Fragment, ViewModels holds the map entry that builds KidsMainViewModel, and
 * KeyModule holds the key-set entry under the same class key. The Hilt view model factory uses the
 * key set to decide the class is built by the component, then takes the instance from the map.
 * Nothing here is scoped, so each request builds new objects.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import app.features.FeatureFlags;
import app.navigation.tabs.KidsTabsFactory;
import app.ui.MainNavigationEventSource;
import chromecast.IsChromecastPlayingMediaUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCase;
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase;
import com.dortano.feature.channels.usecase.ShouldPlayChannelUseCase;
import com.dortano.feature.downloads.usecase.GetDownloadsProgressStatusUseCase;
import com.dortano.feature.mainnavigation.usecase.GetKidsMainNavigationUseCaseImpl;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationTriggerEventUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.feature.veldetro.usecase.DoNotShowVeldeTroUseCase;
import com.galratec.navigation.ui.navigator.KidsMainNavigator;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import navigation2.NavigationItemsProvider;
import profiles.navigation.WhosWatchingNavigator;
import tracking2.TrackingController;

/**
 * The kids main screen: what its fragment is injected with (in the fragments' component), and its
 * view model, made in the view models' component with the kids bottom menu (the key set tells the
 * factory to ask the component).
 */
@Module
public final class KidsMainScreenModule {
    private KidsMainScreenModule() {
    }

    /** What the kids main fragment is injected with, for the injected fragment. */
    @Module
    public static final class Navigator {
        /**
         * Static providers only; none of these modules is ever instantiated.
         */
        private Navigator() {
        }

        /**
         * Needs the Fragment binding, so it resolves only where the fragment is available; the
         * navigator acts on that fragment.
         */
        @Provides
        static NavigationHandler<KidsMainAction> provideKidsMainNavigator(Fragment fragment,
                WhosWatchingNavigator whosWatchingRouteCreator) {
            return new KidsMainNavigator(fragment, whosWatchingRouteCreator);
        }

        /** The kids tabs' fragments (home, search, downloads, profile, channels). */
        @Provides
        static KidsTabFragments provideKidsTabFragments(FeatureFlags featureFlags) {
            // A new KidsTabsFactory per injection, built from the feature flags.
            return new KidsTabsFactory(featureFlags);
        }
    }

    /** The kids main screen's view model. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(KidsMainViewModel.class)
        @HiltViewModelMap
        static ViewModel provideKidsMainViewModel(FeatureFlags featureFlags, MenuRepository menuRepository,
                NavigationItemsProvider bottomMenuItemFactory,
                IsNetworkConnectedDebounceUseCase isNetworkConnectedDebounceUseCase,
                CurrentPersonaSource observeCurrentPersonaUseCase, AnalyticsListener analytics,
                MainNavigationEventSource mainNavigationDestinationEvents, TrackingController metricTracker,
                MainBottomNavigationTriggerEventUseCase mainBottomNavigationEventsUseCase,
                GetDownloadsProgressStatusUseCase getDownloadsProgressStatusUseCase,
                PictureInPictureStateUseCase observeIsDeviceInPictureInPictureModeUseCase,
                IsAccountEnabledUseCase checkAccountIsLimitedAccessUseCase,
                DoNotShowVeldeTroUseCase doNotShowVeldeTroUseCase,
                IsChromecastPlayingMediaUseCase isChromecastPlayingMediaUseCase,
                ShouldPlayChannelUseCase shouldPlayChannelUseCase, Configs configs) {
            // The navigation use case is built here from the flags, the menu repository and the
            // bottom menu factory rather than injected; featureFlags is passed twice, once into
            // that use case and once to the view model.
            return new KidsMainViewModel(
                    new GetKidsMainNavigationUseCaseImpl(featureFlags, menuRepository, bottomMenuItemFactory),
                    isNetworkConnectedDebounceUseCase, observeCurrentPersonaUseCase, analytics,
                    mainNavigationDestinationEvents, metricTracker, mainBottomNavigationEventsUseCase,
                    getDownloadsProgressStatusUseCase, observeIsDeviceInPictureInPictureModeUseCase,
                    checkAccountIsLimitedAccessUseCase, doNotShowVeldeTroUseCase, isChromecastPlayingMediaUseCase,
                    shouldPlayChannelUseCase, configs, featureFlags);
        }
    }

    /** The key that marks KidsMainViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Must carry the same class key as the ViewModels entry; the factory checks this key set
         * before it takes the map entry.
         */
        @Provides
        @IntoMap
        @LazyClassKey(KidsMainViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // The key marks the class; the boolean value carries no choice.
            return true;
        }
    }
}
