/*
 * Decides whether a request, given as a string key or as a map of attributes, matches the
 * configured collect or block conditions, and remembers each verdict. setCollectBlockConditions
 * parses a JSON string and swaps in new pattern sets built by Utils.getPatternSetFromConditions.
 * The extract methods test collect conditions first, then block, and wrap the matched object.
 * Pattern sets sit in AtomicReference holders so a reader always gets one whole set, while the
 * shared LruCache is guarded by locking on the cache object itself.
 */
package com.conviva.instrumentation.tracker

import android.util.LruCache
import android.util.Pair

import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
abstract class AbstractConditionalCollectionConfig : ConditionalCollectionConfig {
    protected open val patternSetFromCollectConditions: AtomicReference<CopyOnWriteArraySet<Pair<JSONObject, JSONObject>>> =
        AtomicReference<CopyOnWriteArraySet<Pair<JSONObject, JSONObject>>>(
            CopyOnWriteArraySet()
        )
    protected open val patternSetFromBlockConditions: AtomicReference<CopyOnWriteArraySet<Pair<JSONObject, JSONObject>>> =
        AtomicReference<CopyOnWriteArraySet<Pair<JSONObject, JSONObject>>>(
            CopyOnWriteArraySet()
        )
    /**
     * Keys are either a String or a Map, so both extract overloads share one cache of up to 1000
     * entries; a Map key hits only when an equal map was cached before.
     */
    protected open val cache: LruCache<Any, Pair<Boolean, JSONObject>> = LruCache<Any, Pair<Boolean, JSONObject>>(1000)

    override fun clearCache() {
        // Empties the current sets in place instead of replacing them, so a caller that already
        // holds a set from get() sees it empty too.
        patternSetFromCollectConditions.get().clear()
        patternSetFromBlockConditions.get().clear()

        try {
            synchronized(cache) {
                cache.evictAll()
            }
        } catch (e: Exception) {
            Logger.e(this::class.java.simpleName, "Exception in clearCache: ${e.localizedMessage}")
        }
    }

    @Throws(JSONException::class)
    override fun extractMatchingOptionalConditions(key: String, constant: String): Pair<Boolean, JSONObject> {
        // Collect wins over block, so a key matching both gets the collect result. The Boolean is
        // true for either kind of match, so it alone does not tell collect from block.
        synchronized(cache) {
            // Misses are cached too, as (false, empty object), so matching reruns for a key only
            // after clearCache or LRU eviction.
            return cache.get(key) ?: run {
                val conditions = isPatternInCollectConditions(key, constant)
                val result = if (conditions.first) {
                    Pair<Boolean, JSONObject>(
                        true,
                        conditions.second?.let { Utils.CollectConditions(JSONObjectInstrumentation.toString(it)) }
                            ?: Utils.CollectConditions()
                    )
                } else {
                    val blockConditions = isPatternInBlockConditions(key, constant)
                    if (blockConditions.first) {
                        Pair<Boolean, JSONObject>(
                            true,
                            blockConditions.second?.let { Utils.BlockConditions(JSONObjectInstrumentation.toString(it)) }
                                ?: Utils.BlockConditions()
                        )
                    } else null
                } ?: Pair<Boolean, JSONObject>(false, JSONObject())
                cache.put(key, result)
                result
            }
        }
    }

    override fun isPatternInBlockConditions(key: String, constant: String): Pair<Boolean, JSONObject> =
        Utils.isPatternInConditions(key, patternSetFromBlockConditions.get(), constant)

    override fun isPatternInCollectConditions(key: String, constant: String): Pair<Boolean, JSONObject> =
        Utils.isPatternInConditions(key, patternSetFromCollectConditions.get(), constant)

    override fun setCollectBlockConditions(attr: String) {
        try {
            // An empty string leaves the old conditions in place. Malformed JSON throws here,
            // before clearCache, so a bad config also keeps the old conditions and is only logged.
            if (attr.isNotEmpty()) {
                val networkConfigObj = JSONObject(attr)
                // Clearing and swapping under the cache lock, which the extract methods also hold
                // while matching, stops an extract call from caching a verdict made against the
                // old sets after the clear. The lock is reentrant, so clearCache taking it again
                // does not block.
                synchronized(cache) {
                    clearCache()
                    // Read collect conditions
                    val collect = networkConfigObj.optJSONArray("collect") ?: JSONArray()
                    patternSetFromCollectConditions.set(Utils.getPatternSetFromConditions(collect))

                    // Read block conditions
                    val block = networkConfigObj.optJSONArray("block") ?: JSONArray()
                    patternSetFromBlockConditions.set(Utils.getPatternSetFromConditions(block))
                }
            }
        } catch (e: Exception) {
            Logger.e(this::class.java.simpleName, "Exception in setCollectBlockConditions :: ${e.localizedMessage}")
        }
    }

    override fun isPatternInBlockConditions(map: Map<String, Any>): Pair<Boolean, JSONObject> =
        Utils.isPatternInConditions(map, patternSetFromBlockConditions.get())

    override fun isPatternInCollectConditions(map: Map<String, Any>): Pair<Boolean, JSONObject> =
        Utils.isPatternInConditions(map, patternSetFromCollectConditions.get())

    /**
     * Same steps as the String overload, with the map itself as the cache key.
     */
    override fun extractMatchingOptionalConditions(map: Map<String, Any>): Pair<Boolean, JSONObject> {
        synchronized(cache) {
            return cache.get(map) ?: run {
                val conditions = isPatternInCollectConditions(map)
                val result = if (conditions.first) {
                    Pair<Boolean, JSONObject>(
                        true,
                        conditions.second?.let { Utils.CollectConditions(JSONObjectInstrumentation.toString(it)) }
                            ?: Utils.CollectConditions()
                    )
                } else {
                    val blockConditions = isPatternInBlockConditions(map)
                    if (blockConditions.first) {
                        Pair<Boolean, JSONObject>(
                            true,
                            blockConditions.second?.let { Utils.BlockConditions(JSONObjectInstrumentation.toString(it)) }
                                ?: Utils.BlockConditions()
                        )
                    } else null
                } ?: Pair<Boolean, JSONObject>(false, JSONObject())
                cache.put(map, result)
                result
            }
        }
    }
}
