package com.dortano.feature.browse.ui.screens.browse;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuAction;
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuViewModel;
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase;
import com.dortano.feature.browse.usecase.GetSelectedPageIdFlow;
import com.dortano.feature.browse.usecase.ItemSelectionListener;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerAction;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerViewModel;
import com.galratec.navigation.ui.navigation.browse.container.BrowseNavigator;
import com.galratec.navigation.ui.navigation.browse.container.SavedStateBrowseContainer;
import com.galratec.navigation.ui.navigator.BrowseMenuNavigator;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The home tab's browse screens: the browse container (the tab's own nav host, which opens on the
 * browse section) and the browse menu dialog. Their navigators are made in the fragments'
 * component for the injected fragment; their view models in the view models' component (the
 * container's destination read from the saved state), which the key set names.
 */
@Module
public final class BrowseScreenModule {
    private BrowseScreenModule() {
    }

    /** What the browse fragments are injected with, for the injected fragment. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<BrowseContainerAction> provideBrowseContainerNavigator(Fragment fragment,
                AnalyticsListener analytics) {
            return new BrowseNavigator(fragment, analytics);
        }

        @Provides
        static NavigationHandler<BrowseMenuAction> provideBrowseMenuNavigator(Fragment fragment) {
            return new BrowseMenuNavigator(fragment);
        }
    }

    /** The browse screens' view models. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseContainerViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseContainerViewModel(SavedStateHandle savedStateHandle,
                MainBottomNavigationEventsUseCase observeMainBottomNavigationEventsUseCase) {
            return new BrowseContainerViewModel(new SavedStateBrowseContainer(savedStateHandle),
                    observeMainBottomNavigationEventsUseCase);
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseMenuViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseMenuViewModel(GetPlaylistsUseCase getBrowseMenuUseCase,
                AnalyticsListener analytics, ItemSelectionListener setBrowseMenuState,
                GetSelectedPageIdFlow observeBrowseMenuState) {
            return new BrowseMenuViewModel(getBrowseMenuUseCase, analytics, setBrowseMenuState, observeBrowseMenuState);
        }
    }

    /** The keys that mark the browse screens' view models as ones the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseContainerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseContainerKey() {
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseMenuViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseMenuKey() {
            return true;
        }
    }
}
