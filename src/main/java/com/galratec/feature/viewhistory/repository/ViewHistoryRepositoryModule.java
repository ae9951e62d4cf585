/*
 * Builds the view-history data stack for Dagger. The DAO comes from the main Database, and a
 * database data source wraps it together with the transactional database and the dispatchers. A
 * Store then combines that data source with the browse network data source and a Clock, and
 * ViewHistoryRepositoryImpl takes the Store, a data source and the dispatchers. The repository and
 * the Store are singletons, but the data source and the DAO are unscoped, so the Store and the
 * repository each get a separately built data source.
 */
package com.galratec.feature.viewhistory.repository;

import app.browse.BrowseRepository;
import app.history.ViewHistoryInput;
import app.history.ViewHistoryOutput;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.persistence.database.Database;
import com.galratec.feature.viewhistory.db.dao.ViewHistoryDao;
import com.galratec.feature.viewhistory.db.datasource.ViewHistoryDatabaseDataSource;
import com.galratec.feature.viewhistory.db.datasource.ViewHistoryDatabaseDataSourceImpl;
import com.galratec.feature.viewhistory.store.ViewHistoryStoreMapper;
import com.galratec.feature.viewhistory.store.ViewHistoryStoreModule;
import dagger.Module;
import dagger.Provides;
import db.transactions.TransactionalDatabase;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/**
 * The view-history repository (ViewHistoryRepositoryImpl) with its store (ViewHistoryStoreModule:
 * the browse view-history call written into the view-history tables, read back as tile overlays)
 * and its database data source over the main database's view-history DAO. The browse network
 * layer (BrowseRepository) is PageRepositoryModule's.
 */
@Module
public final class ViewHistoryRepositoryModule {
    private ViewHistoryRepositoryModule() {
    }

    @Provides
    @Singleton
    static ViewHistoryRepository provideViewHistoryRepository(Store<ViewHistoryInput, ViewHistoryOutput> store,
            ViewHistoryDatabaseDataSource databaseDataSource, DispatcherProvider dispatcherProvider) {
        return new ViewHistoryRepositoryImpl(store, databaseDataSource, dispatcherProvider);
    }

    @Provides
    @Singleton
    static Store<ViewHistoryInput, ViewHistoryOutput> provideViewHistoryStore(CoroutineScope scope,
            ViewHistoryDatabaseDataSource databaseDataSource, BrowseRepository networkDataSource, Clock clock) {
        // Delegates to a ViewHistoryStoreModule created on the spot and passes it a new
        // ViewHistoryStoreMapper; the @Singleton on this method means that construction happens
        // once per component.
        return new ViewHistoryStoreModule().provideViewHistoryStore(scope, databaseDataSource, networkDataSource,
                new ViewHistoryStoreMapper(), clock);
    }

    @Provides
    static ViewHistoryDatabaseDataSource provideViewHistoryDatabaseDataSource(TransactionalDatabase database,
            ViewHistoryDao viewHistoryDao, DispatcherProvider dispatcherProvider) {
        return new ViewHistoryDatabaseDataSourceImpl(database, viewHistoryDao, dispatcherProvider);
    }

    @Provides
    static ViewHistoryDao provideViewHistoryDao(Database database) {
        // The DAO is taken from the injected Database each time a data source is built, because
        // this provider is unscoped.
        return database.viewHistoryDao$program();
    }
}
