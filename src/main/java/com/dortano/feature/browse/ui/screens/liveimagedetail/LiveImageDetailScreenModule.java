package com.dortano.feature.browse.ui.screens.liveimagedetail;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.browse.routes.LiveImageDetailState;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler;
import com.galratec.navigation.ui.navigator.LiveImageDetailNavigator;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The live image detail screen that a live image tile opens (LiveImageDetailFragment, its route
 * LiveImageDetailRoute, registered in installExtras): its navigator for the fragments' component
 * and its view model for the view models' component, whose tile is the route's, from the saved state.
 */
@Module
public final class LiveImageDetailScreenModule {
    private LiveImageDetailScreenModule() {
    }

    /** The live image detail screen's navigator, for the injected fragment. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<LiveImageDetailItem> provideLiveImageDetailNavigator(Fragment fragment) {
            return new LiveImageDetailNavigator(fragment);
        }
    }

    /** The live image detail screen's view model; its tile is the route's, from the saved state. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LiveImageDetailViewModel.class)
        @HiltViewModelMap
        static ViewModel provideLiveImageDetailViewModel(SavedStateHandle savedStateHandle, GetTileUseCase getTileUseCase,
                AnalyticsListener analytics, ObserveUserDetailsUseCase observeUserDetailsUseCase,
                SponsorTrackingHandler sponsorTrackingHandler) {
            return new LiveImageDetailViewModel(new LiveImageDetailState(savedStateHandle), getTileUseCase, analytics,
                    new CheckAccountSegmentNoAdsUseCaseImpl(observeUserDetailsUseCase), sponsorTrackingHandler);
        }
    }

    /** The key that marks the live image detail view model as one the component makes, joined with ViewModels. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LiveImageDetailViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideLiveImageDetailKey() {
            return true;
        }
    }
}
