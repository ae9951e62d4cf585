/*
 * Builds the schedule repository's graph as app-wide singletons: one database-backed
 * LookaheadDataSource, three Store5 stores and the ScheduleRepositoryImpl that sits over them.
 * Each store is made by delegating to a new ScheduleStoreModule instance, so the store wiring
 * itself lives there and this module only picks scope and inputs. The get and refresh stores take
 * the BrowseApiHandler, the BrowseRepository network source and the lookahead source, while the
 * window store takes only the network side. Because every binding here is @Singleton, the
 * repository and both database-backed stores share one LookaheadDataSource per component.
 */
package com.dortano.feature.browse.repository;

import app.browse.BrowseRepository;
import app.catalog.model.Content;
import app.catalog.model.Schedule;
import app.catalog.model.ScheduleInfo;
import app.features.FeatureFlags;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.lazyload.LazyLoad;
import com.dortano.feature.browse.GetScheduleInput;
import com.dortano.feature.browse.GetScheduleWindowInput;
import com.dortano.feature.browse.RefreshScheduleInput;
import com.dortano.feature.browse.db.dao.BrowseDao;
import mystuff.data.MyStuffDao;
import com.dortano.feature.browse.db.dao.RailDataSource;
import com.dortano.feature.browse.db.dao.TileAggregateDao;
import com.dortano.feature.browse.db.datasource.LookaheadDataSource;
import com.dortano.feature.browse.db.datasource.RailTileMapper;
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSourceImpl;
import com.dortano.feature.browse.mapper.data.AvailabilityMapperDataFactory;
import com.dortano.feature.browse.mapper.data.RatingMapperDataProvider;
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperDataFactory;
import com.dortano.feature.browse.store.ScheduleStoreModule;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import db.transactions.TransactionalDatabase;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/**
 * The schedule repository (a schedule rail by its id and display window, what the interactive
 * schedule screen shows): its three stores (ScheduleStoreModule) over the browse API and the
 * schedule's lookahead rows in the browse database, app-wide as the rail and page repositories.
 */
@Module
public final class ScheduleRepositoryModule {
    /**
     * Every provider is static, so Dagger never needs an instance of this module.
     */
    private ScheduleRepositoryModule() {
    }

    @Provides
    @Singleton
    static LookaheadDataSource provideLookaheadDataSource(TransactionalDatabase database, BrowseDao browseDao,
            RailDataSource railDao, TileAggregateDao tileDao, MyStuffDao myStuffDao, Clock clock,
            DispatcherProvider dispatcherProvider) {
        // The rail DAO goes in twice: once directly, and once inside the RailTileMapper that joins
        // it with the tile and My Stuff DAOs. The mapper is built here rather than injected, so it
        // is created once with the singleton source and cannot be swapped through the graph.
        return new ScheduleDatabaseDataSourceImpl(database, browseDao, railDao,
                new RailTileMapper(railDao, tileDao, myStuffDao), clock, dispatcherProvider);
    }

    @Provides
    @Singleton
    static Store<GetScheduleInput, Schedule> provideGetScheduleStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            LookaheadDataSource scheduleDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags, Configs configs) {
        // The get and refresh stores take the same ten inputs in the same order, so keep the two
        // providers in step when the ScheduleStoreModule signatures change. A new
        // ScheduleStoreModule is created per call, which under @Singleton means once per
        // component.
        return new ScheduleStoreModule().provideGetScheduleStore(scope, browseApiHandler, networkDataSource,
                scheduleDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags, configs);
    }

    @Provides
    @Singleton
    static Store<GetScheduleWindowInput, ScheduleInfo> provideGetScheduleWindowStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource) {
        // No LookaheadDataSource, lazy loader or mapper input reaches this store, so the
        // ScheduleInfo it returns depends only on the API handler and the network source.
        return new ScheduleStoreModule().provideGetScheduleWindowStore(scope, browseApiHandler, networkDataSource);
    }

    @Provides
    @Singleton
    static Store<RefreshScheduleInput, Schedule> provideRefreshScheduleStore(CoroutineScope scope,
            BrowseApiHandler browseApiHandler, BrowseRepository networkDataSource,
            LookaheadDataSource scheduleDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags, Configs configs) {
        return new ScheduleStoreModule().provideRefreshScheduleStore(scope, browseApiHandler, networkDataSource,
                scheduleDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags, configs);
    }

    @Provides
    @Singleton
    static ScheduleRepository provideScheduleRepository(Store<GetScheduleInput, Schedule> getScheduleStore,
            Store<GetScheduleWindowInput, ScheduleInfo> getScheduleWindowStore,
            Store<RefreshScheduleInput, Schedule> refreshScheduleStore,
            LookaheadDataSource scheduleDatabaseDataSource, LazyLoad<Content> lazyLoad,
            RatingMapperDataProvider ratingMapperDataProvider,
            AvailabilityMapperDataFactory availabilityMapperDataProvider,
            TuneInBadgeMapperDataFactory tuneInBadgeMapperDataProvider, FeatureFlags featureFlags, Configs configs) {
        // Besides the three stores, the repository is handed the LookaheadDataSource singleton
        // they share and the same lazy loader, mapper inputs, feature flags and configs that the
        // get and refresh stores take.
        return new ScheduleRepositoryImpl(getScheduleStore, getScheduleWindowStore, refreshScheduleStore,
                scheduleDatabaseDataSource, lazyLoad, ratingMapperDataProvider, availabilityMapperDataProvider,
                tuneInBadgeMapperDataProvider, featureFlags, configs);
    }
}
