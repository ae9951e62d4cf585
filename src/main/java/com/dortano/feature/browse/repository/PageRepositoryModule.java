/*
 * Wires the browse data layer into Dagger. Data from the browse APIs and the main database's DAOs
 * passes through page, rail and tile stores into the page, rail and tile repositories. The three
 * memory caches are singletons, so each get store and the tile refresh store are handed the same
 * cache instances. The tile lazy loader is built on the tile repository through UpdateTileUseCase
 * and is passed to the page and rail stores and repositories. The tile stores and tile repository
 * take no lazy loader, which keeps that dependency chain free of a cycle Dagger would reject.
 */
package com.dortano.feature.browse.repository;

import app.browse.BrowseApiFactory;
import app.browse.BrowseHistoryApiFactory;
import app.browse.BrowseRepository;
import app.catalog.model.Content;
import app.catalog.model.ContentItem;
import app.catalog.model.RailDefinition;
import app.features.FeatureFlags;
import app.provider.AppConfigProvider;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.UserEntitlementsObserver;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountDiscoveryContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.GetPlayOutContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.core.lazyload.LazyLoad;
import com.dortano.feature.bellero.repository.BelleRoRepository;
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase;
import com.dortano.feature.bellero.usecase.GetBelleRoUseCaseImpl;
import com.dortano.feature.bookmarks.repository.BookmarkRepository;
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCase;
import com.dortano.feature.bookmarks.usecase.SetBookmarkUseCaseImpl;
import com.dortano.feature.browse.GetPageInput;
import com.dortano.feature.browse.GetRailInput;
import com.dortano.feature.browse.GetTileInput;
import com.dortano.feature.browse.RefreshPageInput;
import com.dortano.feature.browse.RefreshRailInput;
import com.dortano.feature.browse.RefreshTileInput;
import com.dortano.feature.browse.db.dao.BrowseDao;
import com.dortano.feature.browse.db.dao.PageRailDao;
import com.dortano.feature.browse.db.dao.RailDataSource;
import com.dortano.feature.browse.db.dao.RefreshPolicyDao;
import com.dortano.feature.browse.db.dao.TileAggregateDao;
import com.dortano.feature.browse.db.datasource.PageDatabaseDataSourceImpl;
import com.dortano.feature.browse.db.datasource.PageRailTileDataSource;
import com.dortano.feature.browse.db.datasource.PageRailTileMapper;
import com.dortano.feature.browse.db.datasource.RailDatabaseDataSourceImpl;
import com.dortano.feature.browse.db.datasource.RailTileDataSource;
import com.dortano.feature.browse.db.datasource.RailTileMapper;
import com.dortano.feature.browse.db.datasource.RefreshPolicyDataSource;
import com.dortano.feature.browse.db.datasource.RefreshPolicyDataSourceImpl;
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource;
import com.dortano.feature.browse.db.datasource.TileDatabaseDataSourceImpl;
import com.dortano.feature.browse.db.datasource.TileEnricher;
import com.dortano.feature.browse.lazyload.TileLazyLoadFetcher;
import com.dortano.feature.browse.lazyload.TileLazyLoaderFactory;
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory;
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider;
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory;
import com.dortano.feature.browse.store.PageStoreModule;
import com.dortano.feature.browse.store.RailStoreModule;
import com.dortano.feature.browse.store.TileStoreModule;
import com.dortano.feature.browse.usecase.CreateGetRailInput;
import com.dortano.feature.browse.usecase.ExpandTileUseCase;
import com.dortano.feature.browse.usecase.GetFreshRailImpl;
import com.dortano.feature.browse.usecase.GetCachedTileUseCaseImpl;
import com.dortano.feature.browse.usecase.UpdateTileUseCase;
import com.dortano.feature.browse.usecase.UpdateTileUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.browse.BrowseUserEntitlementRefreshObserver;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import com.dortano.persistence.database.Database;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import db.transactions.TransactionalDatabase;
import java.time.Clock;
import java.time.ZoneId;
import java.util.List;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import mystuff.data.MyStuffDao;
import org.mobilenativefoundation.store.cache5.Cache;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The browse page repository (PageRepositoryImpl) with its page, rail and tile stores, the browse
 * network layer over the app's Retrofit, the browse database data sources over the main database's
 * DAOs, the tile lazy loader and the mapping inputs.
 */
@Module
public final class PageRepositoryModule {
    /**
     * Private so the module is never instantiated; every provider is static, so Dagger calls them
     * without a module instance.
     */
    private PageRepositoryModule() {
    }

    @Provides
    @Singleton
    static PageRepository providePageRepository(
            Store<GetPageInput, ContentItem> getPageStore,
            Store<GetRailInput, RailDefinition> getRailStore,
            Store<GetTileInput, List<Content>> getTilesStore,
            Store<RefreshPageInput, ContentItem> refreshPageStore,
            PageRailTileDataSource pageDatabaseDataSource,
            RefreshPolicyDataSource refreshPolicyDatabaseDataSource,
            LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider,
            FeatureFlags featureFlags,
            Configs configs) {
        // getTilesStore here is the same singleton instance the tile repository gets, so page and
        // tile reads go through one tile store.
        return new PageRepositoryImpl(getPageStore, getRailStore, getTilesStore, refreshPageStore,
                pageDatabaseDataSource, refreshPolicyDatabaseDataSource, lazyLoad, ratingMapperDataProvider,
                availabilityMapperDataProvider, tuneInBadgeMapperDataProvider, featureFlags, configs);
    }

    // Stores (the project's store modules are Kotlin classes with provide methods).

    @Provides
    @Singleton
    static Cache<GetPageInput, ContentItem> providePageMemoryCache() {
        // The PageStoreModule object is created only to reach its provide method; @Singleton makes
        // this run once per component, so the page store and the refresh tile store both get this
        // one cache.
        return new PageStoreModule().providePageMemoryCache();
    }

    /**
     * Wraps the Kotlin page store factory; the page cache parameter is the singleton above, which
     * ties this store's in-memory entries to those the refresh tile store is given.
     */
    @Provides
    @Singleton
    static Store<GetPageInput, ContentItem> provideGetPageStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            PageRailTileDataSource pageDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider,
            Cache<GetPageInput, ContentItem> pageMemoryCache, FeatureFlags featureFlags, Configs configs) {
        // Arguments are forwarded in the order the Kotlin provide method declares them, so adding
        // a dependency means changing both signatures.
        return new PageStoreModule().provideGetPageStore(scope, browseApiHandler, networkDataSource,
                pageDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, pageMemoryCache, featureFlags, configs);
    }

    /**
     * Unlike the get page store it is given no memory cache, only the API handler, network source,
     * page data source and mapping inputs.
     */
    @Provides
    @Singleton
    static Store<RefreshPageInput, ContentItem> provideRefreshPageStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            PageRailTileDataSource pageDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags,
            Configs configs) {
        // A separate PageStoreModule instance again; nothing is shared between this call and the
        // one for the get store except the injected arguments.
        return new PageStoreModule().provideRefreshPageStore(scope, browseApiHandler, networkDataSource,
                pageDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags, configs);
    }

    /**
     * One rail cache per component, injected into both the get rail store and the refresh tile
     * store.
     */
    @Provides
    @Singleton
    static Cache<GetRailInput, RailDefinition> provideRailMemoryCache() {
        // The Kotlin factory method here is named create rather than provide; only its return
        // value matters to Dagger.
        return new RailStoreModule().createRailMemoryCache();
    }

    /**
     * Reads rails through the rail data source and keeps them in the singleton rail cache.
     */
    @Provides
    @Singleton
    static Store<GetRailInput, RailDefinition> provideGetRailStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            RailTileDataSource railDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider,
            Cache<GetRailInput, RailDefinition> railMemoryCache, FeatureFlags featureFlags, Configs configs) {
        // The lazy loader passed in is the singleton built from UpdateTileUseCase, so tiles in
        // fetched rails are lazily loaded through the tile repository.
        return new RailStoreModule().provideGetRailStore(scope, browseApiHandler, networkDataSource,
                railDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, railMemoryCache, featureFlags, configs);
    }

    /**
     * Like the refresh page store it receives no cache of its own.
     */
    @Provides
    @Singleton
    static Store<RefreshRailInput, RailDefinition> provideRefreshRailStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            RailTileDataSource railDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags, Configs configs) {
        // The rail data source here is unscoped, so this store holds its own instance over the
        // same DAOs as the get rail store's.
        return new RailStoreModule().provideRefreshRailStore(scope, browseApiHandler, networkDataSource,
                railDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags, configs);
    }

    /** The rail repository, over the rail stores and the rail data sources. */
    @Provides
    @Singleton
    static RailRepository provideRailRepository(Store<GetRailInput, RailDefinition> getRailStore,
            RailTileDataSource railDatabaseDataSource, Store<RefreshRailInput, RailDefinition> refreshRailStore,
            LazyLoad<Content> lazyLoad, RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider,
            RefreshPolicyDataSource refreshPolicyDatabaseDataSource, FeatureFlags featureFlags, Configs configs) {
        // Both rail stores are the singletons above, so the repository refreshes into the same
        // store graph its reads come from.
        return new RailRepositoryImpl(getRailStore, railDatabaseDataSource, refreshRailStore, lazyLoad,
                ratingMapperDataProvider, availabilityMapperDataProvider, tuneInBadgeMapperDataProvider,
                refreshPolicyDatabaseDataSource, featureFlags, configs);
    }

    /** A rail's expansion (the rail a tile or link opens), fetched fresh through the rail repository. */
    @Provides
    static ExpandTileUseCase provideExpandTileUseCase(RailRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase, TileRepository tileRepository) {
        // Builds the chain per injection, since this provider is unscoped:
        // GetCachedTileUseCaseImpl reads tiles from the tile repository, CreateGetRailInput uses
        // it and the rail repository to build the rail request, and GetFreshRailImpl runs that
        // request against the rail repository. The three segment use cases are passed to both
        // inner objects.
        return new GetFreshRailImpl(repository, new CreateGetRailInput(repository,
                getAccountDiscoveryContentSegmentsUseCase, getPlayOutContentSegmentsUseCase,
                getAccountSegmentsUseCase, new GetCachedTileUseCaseImpl(tileRepository,
                        getAccountDiscoveryContentSegmentsUseCase, getPlayOutContentSegmentsUseCase,
                        getAccountSegmentsUseCase)));
    }

    /**
     * The tile cache is shared by the get tile store and the refresh tile store.
     */
    @Provides
    @Singleton
    static Cache<GetTileInput, List<Content>> provideTileMemoryCache() {
        // The Kotlin method is named providesTileMemoryCache; the plural form is its own name.
        return new TileStoreModule().providesTileMemoryCache();
    }

    /**
     * Takes the schedule data source and a bookmark use case, but no lazy loader, since the lazy
     * loader itself depends on the tile repository built on this store.
     */
    @Provides
    @Singleton
    static Store<GetTileInput, List<Content>> provideTileStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            ScheduleDatabaseDataSource databaseDataSource, RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags,
            SetBookmarkUseCase setBookmarkUseCase, Cache<GetTileInput, List<Content>> tileMemoryCache) {
        // Called once per component because of @Singleton, so every injection of this Store type
        // gets one instance.
        return new TileStoreModule().provideTileStore(scope, browseApiHandler, networkDataSource,
                databaseDataSource, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags, setBookmarkUseCase, tileMemoryCache);
    }

    /**
     * The only store here handed all three memory caches, the same singletons the get page, rail
     * and tile stores hold.
     */
    @Provides
    @Singleton
    static Store<RefreshTileInput, Content> provideRefreshTileStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            ScheduleDatabaseDataSource databaseDataSource, RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider,
            Cache<GetPageInput, ContentItem> pageMemoryCache, Cache<GetRailInput, RailDefinition> railMemoryCache,
            Cache<GetTileInput, List<Content>> tileMemoryCache, FeatureFlags featureFlags,
            SetBookmarkUseCase setBookmarkUseCase) {
        // Argument order follows TileStoreModule's Kotlin signature: the three caches come between
        // the mapping inputs and the feature flags.
        return new TileStoreModule().provideRefreshTileStore(scope, browseApiHandler, networkDataSource,
                databaseDataSource, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, pageMemoryCache, railMemoryCache, tileMemoryCache, featureFlags,
                setBookmarkUseCase);
    }

    /**
     * Unlike the page and rail repositories it gets no LazyLoad; giving it one would close a loop,
     * lazy loader to UpdateTileUseCase to this repository, which Dagger cannot build without a
     * Provider or Lazy.
     */
    @Provides
    @Singleton
    static TileRepository provideTileRepository(Store<GetTileInput, List<Content>> getTilesStore,
            Store<RefreshTileInput, Content> refreshTileStore, RefreshPolicyDataSource refreshPolicyDatabaseDataSource,
            ScheduleDatabaseDataSource tileDatabaseDataSource, RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags) {
        // tileDatabaseDataSource is a fresh TileDatabaseDataSourceImpl, since its provider is
        // unscoped.
        return new TileRepositoryImpl(getTilesStore, refreshTileStore, refreshPolicyDatabaseDataSource,
                tileDatabaseDataSource, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags);
    }

    // Network: the browse APIs over the app's Retrofit and their response handlers.

    @Provides
    @Singleton
    static BrowseRepository provideBrowseRepository(Retrofit retrofit, Clock clock, FeatureFlags featureFlags) {
        // Both APIs are created from the one injected Retrofit, so they share its client and
        // settings; INSTANCE is the singleton of each Kotlin factory object.
        return new BrowseRepository(BrowseApiFactory.INSTANCE.createBrowseApi(retrofit),
                BrowseHistoryApiFactory.INSTANCE.createBrowseHistoryApi(retrofit), clock, featureFlags);
    }

    /**
     * Unscoped, so each store that injects it gets its own handler instance.
     */
    @Provides
    static BrowseApiHandler provideBrowseApiHandler(ScheduleDatabaseDataSource tileDatabaseDataSource,
            RailTileDataSource railDatabaseDataSource, FeatureFlags featureFlags) {
        // The same tile data source instance is passed to the response handler and to the API
        // handler within this one call.
        return new BrowseApiHandler(new BrowseApiResponseHandler(tileDatabaseDataSource, featureFlags),
                new DrareLiaResultMapper(), tileDatabaseDataSource, railDatabaseDataSource);
    }

    // Database data sources over the main database's DAOs.

    @Provides
    static PageRailTileDataSource providePageRailTileDataSource(TransactionalDatabase database,
            BrowseDao browseDao, PageRailDao pageDao, RailDataSource railDao, TileAggregateDao tileDao,
            MyStuffDao myStuffDao, Clock clock, DispatcherProvider dispatcherProvider) {
        // The mapper shares pageDao with the data source and also reads rails, tiles and the
        // MyStuffDao rows to assemble pages.
        return new PageDatabaseDataSourceImpl(database, browseDao, pageDao,
                new PageRailTileMapper(pageDao, railDao, tileDao, myStuffDao), clock, dispatcherProvider);
    }

    /**
     * Unscoped, so each consumer gets its own data source, all over the same DAOs from the
     * database.
     */
    @Provides
    static RailTileDataSource provideRailTileDataSource(TransactionalDatabase database, BrowseDao browseDao,
            RailDataSource railDao, TileAggregateDao tileDao, MyStuffDao myStuffDao, Clock clock,
            DispatcherProvider dispatcherProvider) {
        // RailTileMapper combines rail rows with tile and MyStuffDao rows when a rail is read.
        return new RailDatabaseDataSourceImpl(database, browseDao, railDao,
                new RailTileMapper(railDao, tileDao, myStuffDao), clock, dispatcherProvider);
    }

    /**
     * Bound to the ScheduleDatabaseDataSource type, which the tile stores, the tile repository and
     * the API handler inject.
     */
    @Provides
    static ScheduleDatabaseDataSource provideScheduleDatabaseDataSource(TransactionalDatabase database,
            BrowseDao browseDao, TileAggregateDao tileDao, MyStuffDao myStuffDao, Clock clock,
            DispatcherProvider dispatcherProvider) {
        // TileEnricher gets the same tileDao as the data source and adds MyStuffDao data to tiles.
        return new TileDatabaseDataSourceImpl(database, browseDao, tileDao, new TileEnricher(tileDao, myStuffDao),
                clock, dispatcherProvider);
    }

    /**
     * Injected by the page, rail and tile repositories and by the refresh policy repository.
     */
    @Provides
    static RefreshPolicyDataSource provideRefreshPolicyDataSource(RefreshPolicyDao refreshPolicyDao) {
        return new RefreshPolicyDataSourceImpl(refreshPolicyDao);
    }

    /**
     * Unscoped; each injection gets a new repository over a new data source instance.
     */
    @Provides
    static RefreshPolicyRepository provideRefreshPolicyRepository(RefreshPolicyDataSource refreshPolicyDatabaseDataSource) {
        return new RefreshPolicyRepositoryImpl(refreshPolicyDatabaseDataSource);
    }

    /** Clears the pages' refresh policies when the user's entitlements change. */
    @Provides
    @IntoSet
    static UserEntitlementsObserver provideBrowseUserEntitlementRefreshObserver(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, RefreshPolicyRepository refreshPolicyRepository) {
        // @IntoSet adds this observer to the Set<UserEntitlementsObserver> multibinding; other
        // modules can add further observers to that set.
        return new BrowseUserEntitlementRefreshObserver(scope, dispatcherProvider, refreshPolicyRepository);
    }

    /**
     * DAOs come straight from the injected Database; Dagger keys each binding by the declared
     * return type, not by the accessor's name.
     */
    @Provides
    static BrowseDao provideBrowseDao(Database database) {
        return database.browseDao();
    }

    /**
     * Every PageRailDao injection receives what the database's railDao$program accessor returns.
     */
    @Provides
    static PageRailDao providePageRailDao(Database database) {
        return database.railDao$program();
    }

    /**
     * Every RailDataSource injection receives the result of the database's tileDao accessor.
     */
    @Provides
    static RailDataSource provideRailDataSource(Database database) {
        return database.tileDao();
    }

    /**
     * Every TileAggregateDao injection receives the result of the continueWatchingDao$program
     * accessor.
     */
    @Provides
    static TileAggregateDao provideTileAggregateDao(Database database) {
        return database.continueWatchingDao$program();
    }

    /**
     * Every MyStuffDao injection receives the result of the searchDao accessor.
     */
    @Provides
    static MyStuffDao provideMyStuffDao(Database database) {
        return database.searchDao();
    }

    /**
     * Every RefreshPolicyDao injection receives the result of the pageDao accessor.
     */
    @Provides
    static RefreshPolicyDao provideRefreshPolicyDao(Database database) {
        return database.pageDao();
    }

    // The tile lazy loader and the mapping inputs.

    @Provides
    @Singleton
    static LazyLoad<Content> provideTileLazyLoader(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            UpdateTileUseCase updateTileUseCase, Clock clock) {
        // One lazy loader per component; its fetcher loads each tile through UpdateTileUseCase,
        // and the clock and dispatchers are passed to the Kotlin factory along with it.
        return new TileLazyLoaderFactory().createTileLazyLoader(scope, dispatcherProvider,
                new TileLazyLoadFetcher(updateTileUseCase), clock);
    }

    /**
     * Unscoped; it reads through the singleton tile repository, which is why the lazy loader can
     * reach the tile stores.
     */
    @Provides
    static UpdateTileUseCase provideUpdateTileUseCase(TileRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegments) {
        // The segment use cases are new instances per injection, each over the injected user
        // details observer.
        return new UpdateTileUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegments);
    }

    @Provides
    static AccountDiscoveryContentSegmentsUseCase provideAccountDiscoveryContentSegmentsUseCase(
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        // Gets its segments from ObserveUserDetailsUseCase.
        return new GetAccountDiscoveryContentSegmentsUseCaseImpl(observeUserDetailsUseCase);
    }

    @Provides
    static AccountContentSegmentsUseCase provideAccountContentSegmentsUseCase(
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        // Bound to AccountContentSegmentsUseCase, the type the tile and rail use cases inject as
        // their play-out segment source.
        return new GetPlayOutContentSegmentsUseCaseImpl(observeUserDetailsUseCase);
    }

    @Provides
    static SetBookmarkUseCase provideSetBookmarkUseCase(BookmarkRepository bookmarkRepository,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, IsFailoverUseCase isFailoverUseCase) {
        // Injected into both tile stores; each gets its own instance because the provider is
        // unscoped.
        return new SetBookmarkUseCaseImpl(bookmarkRepository, getCurrentPersonaUseCase, isFailoverUseCase);
    }

    @Provides
    static RatingMapperDataProvider provideRatingMapperDataProvider(GetBelleRoUseCase getBelleRoUseCase,
            AppConfigProvider configs) {
        // Reads app configuration through the AppConfigProvider lambda below, not through Configs
        // directly.
        return new RatingMapperDataProvider(getBelleRoUseCase, configs);
    }

    @Provides
    static AvailabilityMapperDataFactory provideAvailabilityMapperDataFactory(AppConfigProvider configs,
            FeatureFlags featureFlags) {
        // Gets the same AppConfigProvider binding as the rating provider, plus the feature flags.
        return new AvailabilityMapperDataFactory(configs, featureFlags);
    }

    @Provides
    static TuneInBadgeMapperDataFactory provideTuneInBadgeMapperDataFactory(ZoneId zoneId) {
        // The zone is read once when the factory is built; the singleton stores keep the zone in
        // effect when they were created.
        return new TuneInBadgeMapperDataFactory(zoneId);
    }

    @Provides
    static AppConfigProvider provideAppConfigProvider(Configs configs) {
        // A method reference, so AppConfigProvider is a single-method interface whose calls go to
        // configs.get at the time they are made.
        return configs::get;
    }

    @Provides
    static GetBelleRoUseCase provideGetBelleRoUseCase(BelleRoRepository repository, FeatureFlags featureFlags) {
        // GetBelleRoUseCaseImpl reads the repository and the feature flags; here it feeds only the
        // rating mapping input.
        return new GetBelleRoUseCaseImpl(repository, featureFlags);
    }

    @Provides
    static ZoneId provideZoneId() {
        // Unscoped, so each injection reads the JVM default zone again at that moment.
        return ZoneId.systemDefault();
    }
}
