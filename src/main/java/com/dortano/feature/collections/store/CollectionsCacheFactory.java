/*
 * Builds the cache of AudioItem values keyed by Integer by delegating to the shared
 * ContinueWatchingCacheModule.INSTANCE with the given ContinueWatchingStore.
 */
package com.dortano.feature.collections.store;

import app.shortform.AudioItem;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.cache.KeyedCache;

import continuewatching.ContinueWatchingStore;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class CollectionsCacheFactory implements Provider2<KeyedCache<Integer, AudioItem>> {
    /**
     * The module's result passes through Providers.checkNotNull before it is returned to the
     * caller.
     */
    public static KeyedCache<Integer, AudioItem> createCache(ContinueWatchingStore continueWatchingStore) {
        return Providers.checkNotNull(ContinueWatchingCacheModule.INSTANCE.createCache(continueWatchingStore));
    }
}
