/*
 * Builds the bookmark repository once per component, and in that same call the pieces it runs on.
 * These are a database data source over the bookmark DAO, a network data source over a
 * Retrofit-built bookmark API, and three stores from BookmarksStoreModule. The same two data
 * source instances go to the repository and to every store, so reads, sets and failed-sync
 * recovery all use one database source and one network source. Only the set store gets the
 * unsynced bookmarks worker scheduler.
 */
package com.dortano.feature.bookmarks.repository;

import androidx.work.WorkManager;
import app.service.provider.BookmarkApiFactory;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.bookmarks.store.BookmarksStoreModule;
import com.dortano.feature.bookmarks.worker.UnsyncedBookmarksWorkerSchedulerImpl;
import com.dortano.persistence.database.Database;
import dagger.Module;
import dagger.Provides;
import database.BookmarkDatabaseDataSource;
import java.time.Clock;
import javax.inject.Provider;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;

/**
 * The bookmark repository (BookmarkRepositoryImpl) with its read, set and failed-sync stores, the
 * bookmarking network layer over the app's Retrofit and the bookmark data source over the main
 * database's bookmark DAO.
 */
@Module
public final class BookmarkRepositoryModule {
    private BookmarkRepositoryModule() {
    }

    @Provides
    @Singleton
    static BookmarkRepository provideBookmarkRepository(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            Database database, Retrofit retrofit, IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            Provider<WorkManager> workManagerProvider, Clock clock) {
        BookmarkDatabaseDataSource databaseDataSource = new BookmarkDatabaseDataSource(database.bookmarkDao());
        // Fully qualified because its simple name clashes with the BookmarkRepository interface
        // this module returns.
        app.service.provider.BookmarkRepository networkDataSource =
                new app.service.provider.BookmarkRepository(BookmarkApiFactory.INSTANCE.createBookmarkApi(retrofit));
        BookmarksStoreModule stores = new BookmarksStoreModule();
        // workManagerProvider::get puts off obtaining WorkManager until the scheduler calls it,
        // rather than at repository construction. The read and set stores take the connectivity
        // check; the recovery store does not.
        return new BookmarkRepositoryImpl(scope, dispatcherProvider, databaseDataSource, networkDataSource,
                stores.provideReadBookmarksStore(scope, networkDataSource, databaseDataSource,
                        isNetworkConnectedUseCase),
                stores.provideSetBookmarkStore(scope, networkDataSource, databaseDataSource,
                        new UnsyncedBookmarksWorkerSchedulerImpl(workManagerProvider::get), isNetworkConnectedUseCase),
                stores.provideRecoverFailedBookmarksSyncStore(scope, networkDataSource, databaseDataSource),
                clock);
    }
}
