/*
 * Supplies a static factory that passes a q0_2 value, the view history database data source, a
 * BrowseRepository, a ViewHistoryStoreMapper and a Clock to ViewHistoryStoreModule. It returns
 * whatever provideViewHistoryStore builds from them.
 */
package com.galratec.feature.viewhistory.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import java.time.Clock;

import kotlinx.coroutines.q0_2;

import app.browse.BrowseRepository;

import app.history.ViewHistoryInput;
import history.ViewHistoryOutput;

import org.mobilenativefoundation.store.store5.j_2;

import com.galratec.feature.viewhistory.db.datasource.ViewHistoryDatabaseDataSource;

import zm0.c_2;

@Instrumented
public final class ViewHistoryStoreProvider implements c_2<j_2<ViewHistoryInput, ViewHistoryOutput>> {
    /**
     * A null from the module surfaces here as a NullPointerException, so callers never receive
     * null.
     */
    public static j_2<ViewHistoryInput, ViewHistoryOutput> createStore(ViewHistoryStoreModule module, q0_2 provider, ViewHistoryDatabaseDataSource dataSource, BrowseRepository repository, ViewHistoryStoreMapper mapper, Clock clock) {
        // The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideViewHistoryStore(provider, dataSource, repository, mapper, clock));
    }
}
