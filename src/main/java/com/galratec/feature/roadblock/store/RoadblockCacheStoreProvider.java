/*
 * Static factory for the roadblock store, keyed by RoadblockInput and yielding RoadblockSection,
 * that the given RoadblockStoreModule builds from the q0_2 argument, the data source and the page
 * mapper.
 */
package com.galratec.feature.roadblock.store;

import com.galratec.feature.roadblock.RoadblockDataSource;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.browse.mapper.PageMapper;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import injection.Provider;
import injection.Providers;

@Instrumented
public final class RoadblockCacheStoreProvider implements Provider<j_2<RoadblockInput, RoadblockSection>> {

    public static j_2<RoadblockInput, RoadblockSection> provideCacheStore(
        RoadblockStoreModule roadblockStoreModule, q0_2 coroutineScope, RoadblockDataSource roadblockDataSource,
        PageMapper pageMapper) {
        // All building logic lives in the module; this method only forwards its three arguments in
        // order and passes the module's result to Providers.of.
        return Providers.of(roadblockStoreModule.provideRoadblockStore(coroutineScope, roadblockDataSource, pageMapper));
    }
}
