/*
 * Creates the store that maps a ContinueWatchingRailInput to AudioItem values by handing a
 * coroutine scope, a sections repository and an AudioItem cache to
 * GetContinueWatchingRailStoreModule. The cache parameter has the same type that
 * CollectionsCacheFactory.createCache returns, so that cache can be supplied here.
 */
package com.dortano.feature.collections.store;

import app.shortform.AudioItem;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.cache.KeyedCache;
import com.dortano.feature.collections.models.ContinueWatchingRailInput;

import api.creator.SectionsRepository;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class CollectionsStoreFactory implements Provider2<j_2<ContinueWatchingRailInput, AudioItem>> {
    /**
     * The module arrives as a parameter, not a singleton; all three other arguments are forwarded
     * as received, and the store goes through Providers.checkNotNull.
     */
    public static j_2<ContinueWatchingRailInput, AudioItem> createStore(GetContinueWatchingRailStoreModule getContinueWatchingRailStoreModule, q0_2 coroutineScope, SectionsRepository sectionsRepository, KeyedCache<Integer, AudioItem> keyedCache) {
        return Providers.checkNotNull(getContinueWatchingRailStoreModule.createContinueWatchingStore(coroutineScope, sectionsRepository, keyedCache));
    }
}
