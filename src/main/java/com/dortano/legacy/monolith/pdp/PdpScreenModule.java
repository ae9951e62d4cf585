package com.dortano.legacy.monolith.pdp;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.ViewModel;
import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.mediaquality.DownloadQualityPickerRepositoryImpl;
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCaseImpl;
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonViewModel;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import javax.inject.Provider;

/**
 * The monolith PDP's (PdpFragment's) view models, made in the view models' component
 * ({@link ViewModels}; {@link KeyModule} tells the factory to ask the component for them). In: its
 * download button's. Its page's (PdpViewModel, with its delegators), episodes' and watchlist's wait
 * on implementations that are out or in no file (README, the PDP).
 */
public final class PdpScreenModule {
    private PdpScreenModule() {
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(PdpDownloadButtonViewModel.class)
        @HiltViewModelMap
        static ViewModel providePdpDownloadButtonViewModel(DownloadRepository downloadManager,
                DispatcherProvider dispatcherProvider, HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                DataStore<Preferences> dataStore, AnalyticsListener analytics,
                GetContentSegmentsUseCase getContentSegmentsUseCase, FeatureFlags featureFlags) {
            return new PdpDownloadButtonViewModel(downloadManager, dispatcherProvider, hasDownloadsEntitlementUseCase,
                    new ShouldShowDownloadQualityPickerUseCaseImpl(featureFlags, new DownloadQualityPickerRepositoryImpl(dataStore)),
                    analytics, getContentSegmentsUseCase, featureFlags);
        }
    }

    /** The keys that mark the PDP's view models as ones the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(PdpDownloadButtonViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean providePdpDownloadButtonViewModelKey() {
            return true;
        }
    }
}
