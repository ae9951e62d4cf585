/*
 * Wires the Dagger graph behind the localisation resetter. provideLocalisationInitializer builds
 * ApplicationServicesResetterImpl from six refresh or fetch use cases plus the authentication
 * check and the OneTrust manager. The use cases are unscoped and rebuilt for each injection. The
 * repositories, stores, file sources, network sources and the widget store factory provided here
 * are @Singleton, so every use case built here shares one instance of each. Each store pairs a
 * network source built from the injected Retrofit with a file, asset or database source, and takes
 * the injected CoroutineScope. The OVP error handlers come from a multibound set that may be
 * empty.
 */
package com.dortano.legacy.monolith.localisation;

import android.content.Context;

import app.appinfo.BuildInfo;
import app.appinfo.DeviceInfo;
import app.appinfo.FlaggedLabel;
import app.elrorix.LanguageAssetRepositoryImpl;
import app.features.FeatureFlags;
import app.language.Language;
import app.menu.MenuApiFactory;
import app.token.ExceptionHandler;
import app.token.TokenValidator;
import app.work2.DelayedWorkHandler;
import app.widgets.WidgetStoreCreator;
import configs.Configs;
import brirera.BrireRaProvider;
import brirera.QuariNixRepository;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.backend.widget.WidgetApiProvider;
import com.dortano.backend.widget.WidgetNetworkDataSource;
import com.dortano.core.menu.models.Menu;
import com.dortano.core.menu.repository.MenuRepository;
import com.dortano.core.menu.repository.MenuRepositoryImpl;
import com.dortano.core.menu.repository.MenuStoreModule;
import com.dortano.core.menu.store.MenuStore;
import com.dortano.core.menu.store.MenuStoreImpl;
import com.dortano.core.menu.usecase.FetchFreshMenuUseCase;
import com.dortano.core.menu.usecase.FetchFreshMenuUseCaseImpl;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;
import com.dortano.core.widget.store.DefaultWidgetStoreFactory;
import com.dortano.core.widget.store.WidgetAssetStore;
import com.dortano.core.widget.store.WidgetDiskStore;
import com.dortano.core.widget.store.WidgetFileStore;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.abtesting.usecase.TrackBelnoVan;
import com.dortano.feature.abtesting.usecase.TrackBelnoVanImpl;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVan;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanImpl;
import com.dortano.feature.account.usecase.AccountTokenUseCase;
import com.dortano.feature.account.usecase.AccountTokenUseCaseImpl;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCaseImpl;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.applogo.repository.AppLogoRepository;
import com.dortano.feature.applogo.repository.AppLogoRepositoryImpl;
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCase;
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCaseImpl;
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao;
import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepository;
import com.dortano.feature.audiosubtitles.repository.AudioSubtitlesRepositoryImpl;
import com.dortano.feature.audiosubtitles.store.AudioSubtitlesStoreFactory;
import com.dortano.feature.audiosubtitles.store.StoreKey;
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioAndSubtitlesUseCase;
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioSubtitlesUseCaseImpl;
import com.dortano.feature.labels.repository.LabelRepository;
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase;
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCaseImpl;
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler;
import com.dortano.feature.labels.worker.UpdateLabelsWorkSchedulerImpl;
import com.dortano.feature.localisation.LocalisationInitializer;
import com.dortano.feature.localisation.repository.LocaleRepository;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import com.dortano.feature.ovp.datasource.file.OvpTokenFileDataSource;
import com.dortano.feature.ovp.repository.OvpTokenRepository;
import com.dortano.feature.ovp.repository.OvpTokenRepositoryImpl;
import com.dortano.feature.ovp.repository.OvpTokenStoreModule;
import com.dortano.feature.ovp.repository.RefreshStateMachine;
import com.dortano.feature.ovp.repository.RefreshStateMachineImpl;
import com.dortano.feature.ovp.usecase.GetOvpTokenInputBuilder;
import com.dortano.feature.ovp.usecase.GetOvpTokenInputBuilderImpl;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCaseImpl;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCaseImpl;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.persistence.database.Database;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCaseImpl;

import java.time.Clock;
import java.util.List;

import javax.inject.Singleton;

import androidx.work.WorkManager;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.Multibinds;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import logos.AppLogos;
import org.mobilenativefoundation.store.store5.Store;
import ovp.auth.OvpToken;
import ovp.auth.SetState;
import ovp.auth.tokens.OvpTokenApiFactory;
import retrofit2.Retrofit;
import widget.dto.AppLogosDto;

/**
 * What a localisation change resets (ApplicationServicesResetterImpl as the LocalisationInitializer):
 * the OVP token and account, labels, menu, A/B tests, app logos and audio/subtitle languages. The
 * repositories and their stores are app-wide singletons (one token file, one widget store family).
 */
@Module(includes = ApplicationServicesResetterModule.Declarations.class)
public final class ApplicationServicesResetterModule {
    /**
     * Holds only static providers plus the included Declarations, so it is never instantiated.
     */
    private ApplicationServicesResetterModule() {
    }

    /**
     * Unscoped: each injection of LocalisationInitializer builds a new resetter. Its
     * repository-backed dependencies still resolve to the singletons below.
     */
    @Provides
    static LocalisationInitializer provideLocalisationInitializer(
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            FetchFreshLabelsForCurrentLanguageUseCase fetchFreshLabelsForCurrentLanguageUseCase,
            FetchFreshMenuUseCase fetchFreshMenuUseCase, UpdateBelnoVan updateBelnoVan,
            FetchFreshAppLogosUseCase fetchFreshAppLogosUseCase,
            FetchFreshAudioAndSubtitlesUseCase fetchFreshAudioAndSubtitlesUseCase,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, OneTrustManager oneTrustManager) {
        // Besides the six refresh or fetch use cases, the resetter receives the authentication
        // check and the OneTrust manager, passed in constructor order.
        return new ApplicationServicesResetterImpl(refreshOvpTokenAndAccountUseCase,
                fetchFreshLabelsForCurrentLanguageUseCase, fetchFreshMenuUseCase, updateBelnoVan,
                fetchFreshAppLogosUseCase, fetchFreshAudioAndSubtitlesUseCase, isUserAuthenticatedUseCase,
                oneTrustManager);
    }

    // OVP token and account

    @Provides
    static RefreshOvpTokenAndAccountUseCase provideRefreshOvpTokenAndAccountUseCase(
            RefreshOvpTokenUseCase refreshOvpTokenUseCase,
            GetAndUpdateUserDetailsUseCase getAndUpdateUserDetailsUseCase) {
        // Combines the token refresh with the user-details update. Both are built by the providers
        // just below.
        return new RefreshOvpTokenAndAccountUseCaseImpl(refreshOvpTokenUseCase, getAndUpdateUserDetailsUseCase);
    }

    @Provides
    static RefreshOvpTokenUseCase provideRefreshOvpTokenUseCase(OvpTokenRepository repository,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, GetOvpTokenInputBuilder getOvpTokenInputBuilder,
            java.util.Set<ExceptionHandler> ovpExceptionHandlers, RefreshStateMachine refreshStateMachine,
            IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase) {
        // ovpExceptionHandlers may be an empty set, because the Declarations interface declares it
        // even when no handler contributes.
        return new RefreshOvpTokenUseCaseImpl(repository, getCurrentPersonaUseCase, getOvpTokenInputBuilder,
                ovpExceptionHandlers, refreshStateMachine, isNetworkReconnectedDebounceUseCase);
    }

    /** Singleton: one machine throttles the token refreshes of the whole app. */
    @Provides
    @Singleton
    static RefreshStateMachine provideRefreshStateMachine() {
        return new RefreshStateMachineImpl();
    }

    /**
     * The OVP error handlers. InvalidAuthenticationTokenOvpExceptionHandler joins the set once its
     * sign-out use case (SignOutUseCaseImpl) and AuthCompletionListener are bound.
     */
    @Module
    public interface Declarations {
        @Multibinds
        java.util.Set<ExceptionHandler> ovpExceptionHandlers();
    }

    @Provides
    static GetCurrentPersonaUseCase provideGetCurrentPersonaUseCase(
            com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository currentPersonaRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        // The persona use case gets the same unscoped authentication check type as the resetter,
        // so each one receives its own injected instance.
        return new GetCurrentPersonaUseCaseImpl(currentPersonaRepository, isUserAuthenticatedUseCase);
    }

    @Provides
    static GetOvpTokenInputBuilder provideGetOvpTokenInputBuilder(FlaggedLabel buildInfo,
            LocalisationChangeEventUseCase getLocalisationUseCase, DeviceInfo deviceInfo,
            GetDeviceIdUseCase getDeviceIdUseCase, AccountTokenUseCase getOAuthTokenUseCase, BuildInfo propositionInfo) {
        // Gathers the values a token request is built from: the two build values, the localisation
        // change use case, device info, the device id and the account token use case, passed in
        // constructor order.
        return new GetOvpTokenInputBuilderImpl(buildInfo, getLocalisationUseCase, deviceInfo, getDeviceIdUseCase,
                getOAuthTokenUseCase, propositionInfo);
    }

    @Provides
    static GetDeviceIdUseCase provideGetDeviceIdUseCase(
            com.dortano.player.repository.DeviceIdRepository deviceIdRepository) {
        // The device id comes from the injected DeviceIdRepository, whose provider is not in this
        // module.
        return new GetDeviceIdUseCaseImpl(deviceIdRepository);
    }

    @Provides
    static AccountTokenUseCase provideAccountTokenUseCase(
            com.dortano.feature.account.repository.AccountTokenRepository accountTokenRepository) {
        // The account token use case reads from the injected AccountTokenRepository.
        return new AccountTokenUseCaseImpl(accountTokenRepository);
    }

    @Provides
    static GetAndUpdateUserDetailsUseCase provideGetAndUpdateUserDetailsUseCase(
            com.dortano.feature.account.repository.ProfileSettingsRepository userDetailsRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        // User details are read and updated through ProfileSettingsRepository, together with the
        // authentication check.
        return new GetAndUpdateUserDetailsUseCaseImpl(userDetailsRepository, isUserAuthenticatedUseCase);
    }

    /** Singleton: one token file and one cache of it. */
    @Provides
    @Singleton
    static OvpTokenRepository provideOvpTokenRepository(Store<SetState, OvpToken> getTokenStore,
            Store<String, Unit> deleteTokenStore, OvpTokenFileDataSource ovpTokenFileDataSource) {
        // The repository reads through getTokenStore, deletes through deleteTokenStore and also
        // holds the file source directly. Because the file source is a singleton, the repository
        // and the token store below use the same instance.
        return new OvpTokenRepositoryImpl(getTokenStore, deleteTokenStore, ovpTokenFileDataSource);
    }

    @Provides
    @Singleton
    static OvpTokenFileDataSource provideOvpTokenFileDataSource(DirectoryProvider fileStorageProvider,
            JsonObjectStorage storage, Clock clock) {
        // The same Clock goes to this file source and, through TokenValidator, to the token store,
        // so both use one time source.
        return new OvpTokenFileDataSource(fileStorageProvider, storage, clock);
    }

    @Provides
    @Singleton
    static ovp.auth.tokens.OvpTokenRepository provideOvpTokenNetworkDataSource(Retrofit retrofit) {
        // The fully qualified name separates this network repository from the feature's
        // OvpTokenRepository, which has the same simple name. INSTANCE is how Java reaches the
        // Kotlin object that creates the API from Retrofit.
        return new ovp.auth.tokens.OvpTokenRepository(OvpTokenApiFactory.INSTANCE.createApi(retrofit));
    }

    @Provides
    @Singleton
    static Store<SetState, OvpToken> provideOvpTokenStore(CoroutineScope scope,
            ovp.auth.tokens.OvpTokenRepository ovpTokenNetworkDataSource, OvpTokenFileDataSource ovpTokenFileDataSource,
            Clock clock) {
        // A throwaway OvpTokenStoreModule is created only to call its builder. The store joins the
        // network repository, the shared file source and a TokenValidator over the clock.
        return new OvpTokenStoreModule().provideOvpTokenStore(scope, ovpTokenNetworkDataSource,
                ovpTokenFileDataSource, new TokenValidator(clock));
    }

    @Provides
    @Singleton
    static Store<String, Unit> provideDeleteOvpTokenStore(CoroutineScope scope,
            ovp.auth.tokens.OvpTokenRepository ovpTokenNetworkDataSource) {
        // The delete store is built over the network repository alone. The file source reaches the
        // repository only through its own constructor argument.
        return new OvpTokenStoreModule().provideDeleteOvpTokenStore(scope, ovpTokenNetworkDataSource);
    }

    // Labels, menu, A/B tests

    @Provides
    static FetchFreshLabelsForCurrentLanguageUseCase provideFetchFreshLabelsForCurrentLanguageUseCase(
            LabelRepository labelRepository, LocaleRepository localeRepository,
            UpdateLabelsWorkScheduler updateLabelsWorkScheduler) {
        // The labels use case also gets the scheduler below, whose work runs through WorkManager.
        return new FetchFreshLabelsForCurrentLanguageUseCaseImpl(labelRepository, localeRepository,
                updateLabelsWorkScheduler);
    }

    @Provides
    static UpdateLabelsWorkScheduler provideUpdateLabelsWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        // Unscoped: a new scheduler is built each time, over the injected WorkManager and
        // DelayedWorkHandler.
        return new UpdateLabelsWorkSchedulerImpl(workManager, delayedWorkHandler);
    }

    @Provides
    static FetchFreshMenuUseCase provideFetchFreshMenuUseCase(MenuRepository menuRepository) {
        // A thin use case over the singleton menu repository.
        return new FetchFreshMenuUseCaseImpl(menuRepository);
    }

    /** Singleton: one menu file and the store over it. */
    @Provides
    @Singleton
    static MenuRepository provideMenuRepository(Store<Unit, Menu> menuStore, MenuStore menuDataStore) {
        // Dagger matches by type, not by method name. The Store<Unit, Menu> here comes from
        // provideMenuDataStore, and the MenuStore comes from provideMenuStore, even though the
        // parameter names suggest the opposite.
        return new MenuRepositoryImpl(menuStore, menuDataStore);
    }

    @Provides
    @Singleton
    static MenuStore provideMenuStore(JsonObjectStorage storage, DirectoryProvider fileStorageProvider) {
        // One file-backed MenuStore, shared by the repository above and by the network store
        // below.
        return new MenuStoreImpl(storage, fileStorageProvider);
    }

    @Provides
    @Singleton
    static Store<Unit, Menu> provideMenuDataStore(Retrofit retrofit, MenuStore menuDataStore, CoroutineScope scope) {
        // app.menu.MenuRepositoryImpl is a different class from the core MenuRepositoryImpl used
        // above; it is the network side, built from the Retrofit menu API. The Unit key means the
        // store holds a single menu.
        return new MenuStoreModule().provideMenuStore(
                new app.menu.MenuRepositoryImpl(MenuApiFactory.INSTANCE.createMenuApi(retrofit)), menuDataStore, scope);
    }

    @Provides
    static UpdateBelnoVan provideUpdateBelnoVan(
            com.dortano.feature.abtesting.repository.BelnoVanRepository belnoVanRepository,
            AnalyticsTracker userTracking) {
        // TrackBelnoVanImpl is built inline rather than injected, so each UpdateBelnoVan gets its
        // own tracker over the shared AnalyticsTracker.
        return new UpdateBelnoVanImpl(belnoVanRepository, new TrackBelnoVanImpl(userTracking));
    }

    // App logos (widget store family)

    @Provides
    static FetchFreshAppLogosUseCase provideFetchFreshAppLogosUseCase(AppLogoRepository repository) {
        // A thin use case over the singleton app-logo repository.
        return new FetchFreshAppLogosUseCaseImpl(repository);
    }

    @Provides
    @Singleton
    static AppLogoRepository provideAppLogoRepository(WidgetStore2<AppLogosDto, AppLogos> appLogoWidgetStore,
            Configs configs) {
        // The repository also reads Configs, alongside the app-logo widget store.
        return new AppLogoRepositoryImpl(appLogoWidgetStore, configs);
    }

    @Provides
    @Singleton
    static WidgetStore2<AppLogosDto, AppLogos> provideAppLogoWidgetStore(WidgetStoreFactory2 widgetStoreFactory) {
        // The WidgetStoreCreator instance is used once, because the store it returns is a
        // singleton built from the shared factory.
        return new WidgetStoreCreator().createStore(widgetStoreFactory);
    }

    /** Singleton: the widget stores share one network source and one disk store. */
    @Provides
    @Singleton
    static WidgetStoreFactory2 provideWidgetStoreFactory(CoroutineScope scope, Retrofit retrofit, Json json,
            @ApplicationContext Context context, JsonObjectStorage storage, DirectoryProvider fileStorageProvider) {
        // The network source and the disk store are constructed once, inside this singleton. The
        // disk store combines an asset store read through the application context with a file
        // store under the shared storage and directory provider.
        return new DefaultWidgetStoreFactory(scope,
                new WidgetNetworkDataSource(WidgetApiProvider.INSTANCE.createApi(retrofit), json),
                new WidgetDiskStore(new WidgetAssetStore(context, json), new WidgetFileStore(storage, fileStorageProvider)));
    }

    // Audio and subtitle languages

    @Provides
    static FetchFreshAudioAndSubtitlesUseCase provideFetchFreshAudioAndSubtitlesUseCase(
            AudioSubtitlesRepository repository) {
        // A thin use case over the singleton audio and subtitles repository.
        return new FetchFreshAudioSubtitlesUseCaseImpl(repository);
    }

    @Provides
    static LanguageAssetDao provideLanguageAssetDao(Database database) {
        // Unscoped: the DAO is fetched from the injected Database each time it is needed.
        return database.audioSubtitlesDao();
    }

    @Provides
    @Singleton
    static AudioSubtitlesRepository provideAudioSubtitlesRepository(CoroutineScope scope,
            LanguageAssetDao languageAssetDao, Retrofit retrofit) {
        // The store is built inline, so this repository is its only holder. It is keyed by
        // StoreKey and yields a List<Language>, joining the local DAO-backed repository with the
        // network repository that BrireRaProvider creates from Retrofit.
        Store<StoreKey, List<Language>> store = new AudioSubtitlesStoreFactory().buildStore(scope,
                new LanguageAssetRepositoryImpl(languageAssetDao),
                new QuariNixRepository(BrireRaProvider.INSTANCE.create(retrofit)));
        // Because the repository is a singleton, this provider runs once, and the store is built
        // once with it.
        return new AudioSubtitlesRepositoryImpl(store);
    }
}
