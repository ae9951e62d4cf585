/*
 * Adapts a ContinueWatchingStore into a KeyedCache of AudioItem by Int key. Reads go to load,
 * writes go to save, and deleteAll goes to clear.
 */
package com.dortano.feature.collections.store

import com.dortano.core.cache.KeyedCache
import com.dortano.core.cache.keyedCache
import continuewatching.ContinueWatchingStore
import app.shortform.AudioItem

object ContinueWatchingCacheModule {

    fun provideContinueWatchingCache(store: ContinueWatchingStore): KeyedCache<Int, AudioItem> = keyedCache(
        reader = { key: Int -> store.load(key) },
        writer = { key: Int, item: AudioItem -> store.save(key = key, data = item) },
        deleteAll = { store.clear() },
    )
}
