/*
 * Builds the offline notification and the pieces it depends on: network checks, debounced
 * disconnect and reconnect signals, and the app-wide in-app notification controller with the
 * observer that renders it. The manager factory takes the shared dependencies once and, for each
 * lifecycle owner passed in, creates a new OfflineNotificationManager with that owner and two
 * per-call arguments. Both debounced signals are built over IsNetworkConnectedDebounceUseCaseImpl,
 * while the plain connectivity check reads the NetworkConnectionRepository directly.
 */
package com.dortano.feature.offlinenotification;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.repository.NetworkConnectionRepository;
import com.dortano.core.network.usecase.GetNetworkDisconnectedDebounceUseCaseImpl;
import com.dortano.core.network.usecase.GetNetworkReconnectedDebounceUseCaseImpl;
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCase;
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCaseImpl;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCaseImpl;
import com.dortano.core.network.usecase.NetworkDisconnectedDebounceUseCase;
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase;

import javax.inject.Provider;
import javax.inject.Singleton;

import app.features.FeatureFlags;
import com.dortano.ui.labels.Labels;
import configs.Configs;

import activitylifecycle.LifecycleAwareObserver;
import com.dortano.feature.inappnotifications.ui.InAppNotificationsObserver;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import inappnotifications.InAppNotificationController;
import inappnotifications.NotificationController;
import inappnotifications2.InAppNotificationMapper;

/**
 * The offline notification: a factory that starts an {@link OfflineNotificationManager} for a
 * lifecycle owner, showing the offline in-app notification while the network is down.
 */
@Module
public final class OfflineNotificationModule {
    private OfflineNotificationModule() {
    }

    @Provides
    static OfflineNotificationManager.Factory offlineNotificationManagerFactory(
            IsNetworkConnectedUseCase isNetworkConnected,
            NetworkDisconnectedDebounceUseCase disconnectedDebounce,
            NetworkReconnectedDebounceUseCase reconnectedDebounce,
            NotificationController notificationController,
            OfflineNotificationProvider offlineNotificationProvider,
            DispatcherProvider dispatcherProvider,
            AnalyticsTracker analyticsTracker) {
        // Returns a lambda implementing OfflineNotificationManager.Factory. The injected
        // dependencies are resolved once, when the factory is provided, and every manager it
        // creates shares them; lifecycleOwner, allowRetryConnection and navigateToDownloads come
        // from each call. Example: two screens calling the factory get two managers with the same
        // notificationController but different owners.
        return (lifecycleOwner, allowRetryConnection, navigateToDownloads) -> new OfflineNotificationManager(
                isNetworkConnected,
                disconnectedDebounce,
                reconnectedDebounce,
                notificationController,
                offlineNotificationProvider,
                dispatcherProvider,
                analyticsTracker,
                lifecycleOwner,
                allowRetryConnection,
                navigateToDownloads);
    }

    @Provides
    static OfflineNotificationProvider offlineNotificationProvider() {
        return new DefaultOfflineNotificationProvider();
    }

    /** One controller for the app: what is shown through it is what the in-app notification host observes. */
    @Provides
    @Singleton
    static NotificationController notificationController() {
        return new InAppNotificationController();
    }

    /** Shows what the controller is given over each activity that has the in-app notification host. */
    @Provides
    @IntoSet
    static LifecycleAwareObserver inAppNotificationsObserver(NotificationController notificationController,
            DispatcherProvider dispatcherProvider, Provider<InAppNotificationMapper> inAppNotificationMapper) {
        // inAppNotificationMapper::get puts off building the mapper until the observer asks for
        // it; since the mapper binding is unscoped, each get builds a new InAppNotificationMapper
        // from the configs, feature flags and labels.
        return new InAppNotificationsObserver(notificationController, dispatcherProvider, inAppNotificationMapper::get);
    }

    @Provides
    static InAppNotificationMapper inAppNotificationMapper(Configs configs, FeatureFlags featureFlags, Labels labels) {
        return new InAppNotificationMapper(configs, featureFlags, labels);
    }

    @Provides
    static IsNetworkConnectedUseCase isNetworkConnectedUseCase(NetworkConnectionRepository repository) {
        return new IsNetworkConnectedUseCaseImpl(repository);
    }

    @Provides
    static IsNetworkConnectedDebounceUseCase isNetworkConnectedDebounceUseCase(NetworkConnectionRepository repository) {
        return new IsNetworkConnectedDebounceUseCaseImpl(repository);
    }

    @Provides
    static NetworkDisconnectedDebounceUseCase networkDisconnectedDebounceUseCase(
            IsNetworkConnectedDebounceUseCase isNetworkConnectedDebounce) {
        // Disconnected and reconnected signals each get their own
        // IsNetworkConnectedDebounceUseCaseImpl because that binding is unscoped; both are built
        // over the injected NetworkConnectionRepository.
        return new GetNetworkDisconnectedDebounceUseCaseImpl(isNetworkConnectedDebounce);
    }

    @Provides
    static NetworkReconnectedDebounceUseCase networkReconnectedDebounceUseCase(
            IsNetworkConnectedDebounceUseCase isNetworkConnectedDebounce) {
        return new GetNetworkReconnectedDebounceUseCaseImpl(isNetworkConnectedDebounce);
    }
}
