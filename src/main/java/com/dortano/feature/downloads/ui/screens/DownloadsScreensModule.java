/*
 * Dagger bindings for the downloads screens, split into three nested modules. Navigators makes
 * objects per request from the injected Fragment or ComponentActivity; one
 * OpenPlayerWithVideoMetaData feeds each of the four navigators that take it, and its use cases
 * and notifiers feed the drawer presenter's factory. ViewModels puts four view model providers
 * into Hilt's view model map keyed by class, each building its helpers inline with new. KeyModule
 * adds the four matching keys. Injected bindings such as the preferences DataStore and the
 * NotificationController reach all of them.
 */
package com.dortano.feature.downloads.ui.screens;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import analytics.navigation.DownloadsAnalyticsTracker;
import app.download.errors.InAppDownloadErrorsEmitter;
import app.features.FeatureFlags;
import app.inappnotification.ui.ContentLimitNotifierImpl;
import cast.ObserveCastStateUseCase;

import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.LocationTracker;
import com.dortano.analytics.bramevan.ImpressionSubmitter;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase;
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase;
import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.bookmarks.repository.BookmarkRepository;
import com.dortano.feature.bookmarks.usecase.GetCachedBookmarksUseCaseImpl;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.downloads.ui.actionsmenu.screens.DownloadActionsMenuViewModel;
import com.dortano.feature.downloads.ui.qualitypicker.ActivityQualityPickerResultRegistrar;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerResultRegistrar;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerViewModel;
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerViewState;
import com.dortano.feature.mediaquality.SetDownloadQualityPickerRememberedUseCaseImpl;
import com.dortano.feature.mediaquality.SetDownloadQualityUseCaseImpl;
import com.dortano.analytics.api.AnalyticsListener;
import androidx.activity.ComponentActivity;
import kotlinx.coroutines.CoroutineScope;
import com.galratec.navigation.ui.navigator.QualityPickerNavigator;
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCaseImpl;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.mediaquality.DownloadQualityPickerRepositoryImpl;
import com.dortano.feature.mediaquality.DownloadQualityRepositoryImpl;
import com.dortano.feature.mediaquality.GetDownloadQualityUseCaseImpl;
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCaseImpl;
import com.dortano.player.usecase.download.GetPreferredBitRateUseCaseImpl;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import configs.Configs;
import downloads.InAppDownloadNetworkNotifier;
import downloads.navigation.DownloadsActionsMenuViewModel;
import downloadsnavigation.DownloadActionsMenuNavigation;
import com.dortano.feature.downloads.ui.helpers.GetDownloadAssetStateImpl;
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsAction;
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsViewModel;
import com.dortano.feature.downloads.ui.screens.series.DownloadsSeriesAction;
import com.dortano.feature.downloads.ui.screens.series.DownloadsSeriesViewModel;
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase;
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import com.dortano.player.usecase.download.IsVideoDownloadedUseCaseImpl;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.DownloadActionsMenuNavigator;
import com.galratec.navigation.ui.navigator.DownloadNavigator;
import com.galratec.navigation.ui.navigator.DownloadsNavigator2;
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData;

import app.download.errors.DownloadErrorsInAppNotificationEmitter;
import app.inappnotification.ui.ContentLimitNotifier;
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase;
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase;
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase;
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadDrawerEvent;
import com.dortano.legacy.monolith.drawermenu.downloads.DownloadDrawerMenuPresenter;
import com.dortano.ui.labels.Labels;
import com.dortano.player.usecase.PlayerIntegerUseCase;
import com.galratec.navigation.ui.navigator.DownloadsNavigator;
import downloads.DownloadInAppNotificationEmitter;

import java.time.Clock;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;

/**
 * The downloads tab and a series' downloads screen: their navigators, made in the fragments'
 * component for the injected fragment ({@link Navigators}; a download opens its actions menu or the
 * player), and their view models, made in the view models' component ({@link ViewModels}; the key set
 * tells the factory to ask the component for them).
 */
public final class DownloadsScreensModule {
    /**
     * Not a module itself: it only groups the three nested modules and is never instantiated.
     */
    private DownloadsScreensModule() {
    }

    /**
     * Most providers here resolve only where a Fragment is bound, and the registrar needs a
     * ComponentActivity. None is scoped, so each request builds new objects.
     */
    @Module
    public static final class Navigators {
        /**
         * Static providers only.
         */
        private Navigators() {
        }

        /**
         * Shared input of the four navigators that open playback. Its download check is an
         * IsVideoDownloadedUseCaseImpl made here over the repository, not an injected binding.
         */
        @Provides
        static OpenPlayerWithVideoMetaData provideOpenPlayerWithVideoMetaData(Fragment fragment,
                DispatcherProvider dispatcherProvider, IsAccountFlagUseCase isAccountFreeUseCase,
                DownloadRepository downloadRepository) {
            // Arguments follow the OpenPlayerWithVideoMetaData constructor's order; the account
            // flag use case goes in third.
            return new OpenPlayerWithVideoMetaData(fragment, dispatcherProvider, isAccountFreeUseCase,
                    new IsVideoDownloadedUseCaseImpl(downloadRepository));
        }

        /**
         * Downloads tab: DownloadsNavigator2 handles DownloadsAction with the fragment and the
         * player opener.
         */
        @Provides
        static NavigationHandler<DownloadsAction> provideDownloadsNavigator(Fragment fragment,
                OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData) {
            // Being unscoped, the player opener handed in here is a separate instance from the one
            // each sibling navigator gets.
            return new DownloadsNavigator2(fragment, openPlayerWithVideoMetaData);
        }

        /**
         * A series' downloads screen: DownloadNavigator handles DownloadsSeriesAction with the
         * same two inputs.
         */
        @Provides
        static NavigationHandler<DownloadsSeriesAction> provideDownloadsSeriesNavigator(Fragment fragment,
                OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData) {
            return new DownloadNavigator(fragment, openPlayerWithVideoMetaData);
        }

        /**
         * The binding DownloadsActionsMenuFragment injects as its navigator, which
         * subscribeNavigation pairs with the menu's view model.
         */
        @Provides
        static NavigationHandler<DownloadActionsMenuNavigation> provideDownloadActionsMenuNavigator(Fragment fragment,
                OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData) {
            return new DownloadActionsMenuNavigator(fragment, openPlayerWithVideoMetaData);
        }

        /** The download quality picker's navigator: its result to the fragment that asked, then it closes. */
        @Provides
        static NavigationHandler<QualityPickerViewState> provideQualityPickerNavigator(Fragment fragment) {
            // Takes only the fragment; unlike the navigators above, it needs no player opener.
            return new QualityPickerNavigator(fragment);
        }

        /** Opens the quality picker over the activity and hands its result back (the PDP and the downloads drawer). */
        @Provides
        static QualityPickerResultRegistrar provideQualityPickerResultRegistrar(ComponentActivity activity) {
            // Built on the ComponentActivity rather than a Fragment, so the picker result is
            // registered with the activity.
            return new ActivityQualityPickerResultRegistrar(activity);
        }

        /** The legacy downloads drawer (DownloadDrawerMenuFragment): its navigator and its presenter's pieces. */
        @Provides
        static NavigationHandler<DownloadDrawerEvent> provideDownloadDrawerNavigator(
                OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData) {
            // Unlike the other navigators, it gets no Fragment, only the player opener.
            return new DownloadsNavigator(openPlayerWithVideoMetaData);
        }

        /** The presenter's factory, handing on to its constructor (Dagger writes no factory for Kotlin). */
        @Provides
        static DownloadDrawerMenuPresenter.DownloadDrawerMenuPresenterFactory provideDownloadDrawerMenuPresenterFactory(
                DownloadRepository downloadRepository,
                DownloadErrorsInAppNotificationEmitter downloadErrorsInAppNotificationEmitter,
                ObserveCastStateUseCase observeCastStateUseCase, DispatcherProvider dispatcherProvider,
                HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                GetContentSegmentsUseCase getContentSegmentsUseCase, FeatureFlags featureFlags,
                CanDownloadOnCurrentNetworkUseCase canDownloadOnCurrentNetworkUseCase,
                DownloadInAppNotificationEmitter downloadInAppNotificationEmitter,
                PlayerIntegerUseCase getPreferredBitRateUseCase,
                ShouldShowDownloadQualityPickerUseCase shouldShowDownloadQualityPickerUseCase,
                IsDownloadPlayableForContentRatingUseCase isDownloadPlayableUseCase,
                ContentLimitNotifier contentLimitNotifier, Labels labels) {
            // The lambda implements the factory's single method. The fourteen dependencies are
            // captured once when the factory is provided, and each call makes a new presenter for
            // the given view and content id that shares them. Arguments must stay in the presenter
            // constructor's order.
            return (view, contentId) -> new DownloadDrawerMenuPresenter(view, contentId, downloadRepository,
                    downloadErrorsInAppNotificationEmitter, observeCastStateUseCase, dispatcherProvider,
                    hasDownloadsEntitlementUseCase, getContentSegmentsUseCase, featureFlags,
                    canDownloadOnCurrentNetworkUseCase, downloadInAppNotificationEmitter, getPreferredBitRateUseCase,
                    shouldShowDownloadQualityPickerUseCase, isDownloadPlayableUseCase, contentLimitNotifier, labels);
        }

        /**
         * Each of the three notifier bindings below is a new wrapper over the injected
         * NotificationController, made per request.
         */
        @Provides
        static DownloadErrorsInAppNotificationEmitter provideDownloadErrorsInAppNotificationEmitter(
                NotificationController notificationController) {
            return new InAppDownloadErrorsEmitter(notificationController);
        }

        /**
         * Network-related in-app notices for the drawer presenter, distinct from the error emitter
         * above.
         */
        @Provides
        static DownloadInAppNotificationEmitter provideDownloadInAppNotificationEmitter(
                NotificationController notificationController) {
            return new InAppDownloadNetworkNotifier(notificationController);
        }

        /**
         * Content limit notices; the view models below build their own ContentLimitNotifierImpl
         * instead of using this binding.
         */
        @Provides
        static ContentLimitNotifier provideContentLimitNotifier(NotificationController notificationController) {
            return new ContentLimitNotifierImpl(notificationController);
        }

        /**
         * Combines the user's wifi-only setting with the network status flow and feature flags;
         * the drawer presenter takes it.
         */
        @Provides
        static CanDownloadOnCurrentNetworkUseCase provideCanDownloadOnCurrentNetworkUseCase(
                AccountWifiSettings accountWifiSettings, NetworkStatusFlowUseCase networkStatusFlowUseCase,
                FeatureFlags featureFlags) {
            return new CanDownloadOnCurrentNetworkUseCaseImpl(accountWifiSettings, networkStatusFlowUseCase, featureFlags);
        }

        /**
         * Binds the preferred bit rate under PlayerIntegerUseCase. GetPreferredBitRateUseCaseImpl
         * reads the download quality through GetDownloadQualityUseCaseImpl over a
         * DownloadQualityRepositoryImpl on the configs and the preferences DataStore.
         */
        @Provides
        static PlayerIntegerUseCase providePreferredBitRateUseCase(FeatureFlags featureFlags, Configs configs,
                DataStore<Preferences> dataStore) {
            // The DataStore<Preferences> binding in DownloadsNotificationModule is a singleton, so
            // this repository and every other one built in this file read the same store.
            return new GetPreferredBitRateUseCaseImpl(featureFlags,
                    new GetDownloadQualityUseCaseImpl(featureFlags, new DownloadQualityRepositoryImpl(configs, dataStore)),
                    configs);
        }

        /**
         * The picker-shown decision reads a DownloadQualityPickerRepositoryImpl on that DataStore.
         * The quality picker view model's remember use case writes through a repository of the
         * same class on the same store.
         */
        @Provides
        static ShouldShowDownloadQualityPickerUseCase provideShouldShowDownloadQualityPickerUseCase(
                FeatureFlags featureFlags, DataStore<Preferences> dataStore) {
            return new ShouldShowDownloadQualityPickerUseCaseImpl(featureFlags, new DownloadQualityPickerRepositoryImpl(dataStore));
        }

        /**
         * Built from GetCurrentPersonaSelectedTalviTiaUseCaseImpl over the current persona use
         * case plus the repository; the view models below build the same chain inline.
         */
        @Provides
        static IsDownloadPlayableForContentRatingUseCase provideIsDownloadPlayableForContentRatingUseCase(
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, DownloadRepository downloadRepository) {
            return new IsDownloadPlayableForContentRatingUseCaseImpl(
                    new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase), downloadRepository);
        }
    }

    /**
     * Hilt view model providers. None needs a Fragment, and each builds its helpers inline, so
     * those helpers are separate instances from any Navigators binding while sharing the injected
     * singletons.
     */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        /**
         * Keyed by DownloadsViewModel's class into Hilt's view model map; the matching KeyModule
         * entry marks it as made here.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DownloadsViewModel.class)
        @HiltViewModelMap
        static ViewModel provideDownloadsViewModel(FeatureFlags featureFlags, IdentifierProvider identifierProvider,
                LocationTracker locationTracker, DispatcherProvider dispatcherProvider,
                GetDownloadsUseCase getDownloadsUseCase, Clock clock, GetContentSegmentsUseCase getContentSegmentsUseCase,
                ObserveUserDetailsUseCase observeUserDetailsUseCase,
                HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                IsAccountEnabledUseCase checkAccountIsLimitedAccessUseCase,
                NotificationController notificationController, ObserveCastStateUseCase observeCastStateUseCase,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, DownloadRepository downloadRepository,
                ImpressionSubmitter impressionTracker) {
            // Builds the tab's view model from several parts: a DownloadsAnalyticsTracker from the
            // identifier and location trackers, and asset state from the clock, flags and
            // segments. It also gets two notifiers over the same NotificationController and the
            // content-rating playability chain.
            return new DownloadsViewModel(featureFlags, new DownloadsAnalyticsTracker(identifierProvider, locationTracker),
                    dispatcherProvider, getDownloadsUseCase,
                    new GetDownloadAssetStateImpl(clock, featureFlags, getContentSegmentsUseCase),
                    observeUserDetailsUseCase, hasDownloadsEntitlementUseCase, checkAccountIsLimitedAccessUseCase,
                    new ContentLimitNotifierImpl(notificationController),
                    new InAppDownloadErrorsEmitter(notificationController), observeCastStateUseCase,
                    new IsDownloadPlayableForContentRatingUseCaseImpl(
                            new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase), downloadRepository),
                    impressionTracker);
        }

        /**
         * Same pattern for a series' downloads screen, which also receives the SavedStateHandle.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DownloadsSeriesViewModel.class)
        @HiltViewModelMap
        static ViewModel provideDownloadsSeriesViewModel(SavedStateHandle savedStateHandle, FeatureFlags featureFlags,
                IdentifierProvider identifierProvider, LocationTracker locationTracker,
                DispatcherProvider dispatcherProvider, GetDownloadsUseCase getDownloadsUseCase, Clock clock,
                GetContentSegmentsUseCase getContentSegmentsUseCase, BookmarkRepository bookmarkRepository,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, IsFailoverUseCase isFailoverUseCase,
                DownloadRepository downloadRepository, NotificationController notificationController,
                ObserveUserDetailsUseCase observeUserDetailsUseCase, ObserveCastStateUseCase observeCastStateUseCase,
                ImpressionSubmitter impressionTracker) {
            // Differs from the tab's model: bookmarks come through GetCachedBookmarksUseCaseImpl
            // with the persona and failover use cases, and it takes no entitlement or
            // account-enabled checks.
            return new DownloadsSeriesViewModel(savedStateHandle,
                    new DownloadsAnalyticsTracker(identifierProvider, locationTracker), dispatcherProvider,
                    getDownloadsUseCase, new GetDownloadAssetStateImpl(clock, featureFlags, getContentSegmentsUseCase),
                    new GetCachedBookmarksUseCaseImpl(bookmarkRepository, getCurrentPersonaUseCase, isFailoverUseCase),
                    new IsDownloadPlayableForContentRatingUseCaseImpl(
                            new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase), downloadRepository),
                    new ContentLimitNotifierImpl(notificationController),
                    new InAppDownloadErrorsEmitter(notificationController), observeUserDetailsUseCase,
                    observeCastStateUseCase, impressionTracker);
        }

        /**
         * The view model DownloadsActionsMenuFragment obtains, with the SavedStateHandle among its
         * inputs.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DownloadActionsMenuViewModel.class)
        @HiltViewModelMap
        static ViewModel provideDownloadActionsMenuViewModel(SavedStateHandle savedStateHandle,
                DownloadRepository downloadRepository, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                FeatureFlags featureFlags, Configs configs, DataStore<Preferences> dataStore,
                NotificationController notificationController, ObserveCastStateUseCase observeCastStateUseCase,
                AccountWifiSettings accountWifiSettings, NetworkStatusFlowUseCase networkStatusFlowUseCase,
                Clock clock, GetContentSegmentsUseCase getContentSegmentsUseCase) {
            // The first argument wraps the SavedStateHandle in downloads.navigation's
            // DownloadsActionsMenuViewModel. The bit rate, network check and picker decision
            // repeat the chains Navigators provides, rebuilt here as new instances.
            return new DownloadActionsMenuViewModel(new DownloadsActionsMenuViewModel(savedStateHandle), downloadRepository,
                    new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase),
                    new GetPreferredBitRateUseCaseImpl(featureFlags,
                            new GetDownloadQualityUseCaseImpl(featureFlags, new DownloadQualityRepositoryImpl(configs, dataStore)),
                            configs),
                    new ContentLimitNotifierImpl(notificationController), observeCastStateUseCase,
                    new InAppDownloadErrorsEmitter(notificationController),
                    new CanDownloadOnCurrentNetworkUseCaseImpl(accountWifiSettings, networkStatusFlowUseCase, featureFlags),
                    new InAppDownloadNetworkNotifier(notificationController),
                    new GetDownloadAssetStateImpl(clock, featureFlags, getContentSegmentsUseCase),
                    new ShouldShowDownloadQualityPickerUseCaseImpl(featureFlags, new DownloadQualityPickerRepositoryImpl(dataStore)));
        }

        /**
         * The quality picker's view model, which also receives the application-wide CoroutineScope
         * as its first argument.
         */
        @Provides
        @IntoMap
        @LazyClassKey(QualityPickerViewModel.class)
        @HiltViewModelMap
        static ViewModel provideQualityPickerViewModel(CoroutineScope applicationScope, SavedStateHandle savedStateHandle,
                DownloadRepository downloadRepository, FeatureFlags featureFlags, Configs configs,
                DataStore<Preferences> dataStore, NotificationController notificationController,
                AccountWifiSettings accountWifiSettings, NetworkStatusFlowUseCase networkStatusFlowUseCase,
                DispatcherProvider dispatcherProvider, AnalyticsListener analytics) {
            // One repository instance feeds both the get and set quality use cases, so both work
            // on the same object.
            DownloadQualityRepositoryImpl downloadQualityRepository = new DownloadQualityRepositoryImpl(configs, dataStore);
            // The fully qualified downloads.navigation.QualityPickerViewModel avoids a clash with
            // the imported QualityPickerViewModel. The SavedStateHandle goes both into that
            // wrapper and, as the last argument, straight to the view model.
            return new QualityPickerViewModel(applicationScope, new downloads.navigation.QualityPickerViewModel(savedStateHandle),
                    downloadRepository, new GetDownloadQualityUseCaseImpl(featureFlags, downloadQualityRepository),
                    new SetDownloadQualityUseCaseImpl(downloadQualityRepository),
                    new SetDownloadQualityPickerRememberedUseCaseImpl(new DownloadQualityPickerRepositoryImpl(dataStore)),
                    new InAppDownloadNetworkNotifier(notificationController),
                    new CanDownloadOnCurrentNetworkUseCaseImpl(accountWifiSettings, networkStatusFlowUseCase, featureFlags),
                    dispatcherProvider, analytics, savedStateHandle);
        }
    }

    /** The keys that mark the view models as ones the view models' component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Static providers only.
         */
        private KeyModule() {
        }

        /**
         * Key for DownloadsViewModel. The four keys here pair one-to-one with the four providers
         * in ViewModels, so adding a provider there means adding its key here.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DownloadsViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideDownloadsKey() {
            return true;
        }

        /**
         * Key for the series screen's DownloadsSeriesViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DownloadsSeriesViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideDownloadsSeriesKey() {
            return true;
        }

        /**
         * Key for the actions menu's DownloadActionsMenuViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DownloadActionsMenuViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideDownloadActionsMenuKey() {
            return true;
        }

        /**
         * Key for the imported QualityPickerViewModel, not the downloads.navigation class of the
         * same name.
         */
        @Provides
        @IntoMap
        @LazyClassKey(QualityPickerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideQualityPickerKey() {
            return true;
        }
    }
}
