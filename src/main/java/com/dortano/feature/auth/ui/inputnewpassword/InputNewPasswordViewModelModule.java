package com.dortano.feature.auth.ui.inputnewpassword;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.auth.navigation.InputNewPasswordRouteDelegate;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.repository.AuthRepository;
import com.dortano.feature.auth.usecase.GetAuthStateUseCase;
import com.dortano.feature.auth.usecase.UpdatePasswordUseCaseImpl;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * Makes the input-new-password screen's view model in the view models' component: its arguments
 * (the reset token and deeplink) are read from the input-new-password route in the saved state,
 * and the new password is submitted through the authentication repository.
 */
@Module
public final class InputNewPasswordViewModelModule {
    private InputNewPasswordViewModelModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InputNewPasswordViewModel.class)
    @HiltViewModelMap
    static ViewModel provideInputNewPasswordViewModel(DispatcherProvider dispatcherProvider,
            AnalyticsListener analytics, SavedStateHandle savedStateHandle, Labels labels,
            GetAppLogoUseCase getAppLogoUseCase, AuthRepository authRepository,
            NotificationController inAppNotificationEvents, GetAuthStateUseCase getAuthJourneyBackgroundUrlUseCase) {
        return new InputNewPasswordViewModel(dispatcherProvider, analytics,
                new InputNewPasswordRouteDelegate(savedStateHandle), labels, getAppLogoUseCase,
                new UpdatePasswordUseCaseImpl(authRepository), inAppNotificationEvents,
                getAuthJourneyBackgroundUrlUseCase);
    }

    /** The key that marks InputNewPasswordViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(InputNewPasswordViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
