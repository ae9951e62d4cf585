package app.cache.keypartition

import org.mobilenativefoundation.store.cache5.Cache

/**
 * Implements a key-partitioning differential in-memory cache. A [Cache] which allows values to be individually cached by a
 * selection of subkeys from an [Input] key.
 * @param builder The KeyPartitioningMemoryCacheBuilder.
 * @param <Input> The type of elements used as keys by the external cache.
 * @param <Key> The type of the individual keys used to individually cache values.
 * @param <Output> The type of the values stored in the [Cache].
 */
internal class KeyPartitioningMemoryCache<Input: Any, Key: Any, Output: Any> internal constructor(
    private val builder: KeyPartitioningMemoryCacheBuilder<Input, Key, Output>
) : Cache<Input, Output> {

    /**
     * The internal cache implementation.
     */
    private val cache = builder.getCacheBuilder().build()

    /**
     * Reads go straight to the internal cache without partitioning, so a lookup only hits when the
     * caller passes a key that put produced through the input key transform.
     */
    override fun getIfPresent(key: Input): Output? = cache.getIfPresent(key)

    override fun invalidateAll() = cache.invalidateAll()

    override fun size(): Long = cache.size()

    /**
     * Only the one given key is affected; the other partitioned entries written from the same
     * external key are left in place.
     */
    override fun invalidate(key: Input) = cache.invalidate(key)

    override fun invalidateAll(keys: List<Input>) = cache.invalidateAll(keys)

    override fun getAllPresent(keys: List<*>): Map<Input, Output> = cache.getAllPresent(keys)

    /** A miss is produced and put as an external entry, so it is partitioned like any other put. */
    override fun getOrPut(key: Input, valueProducer: () -> Output): Output =
        getIfPresent(key) ?: valueProducer().also { put(key, it) }

    override fun putAll(map: Map<Input, Output>) = map.forEach { (key, value) -> put(key, value) }

    /**
     * @see Cache
     */
    override fun put(key: Input, value: Output) {
        // Transform the original input key into a set of individual keys using the supplied InputToIndividualKeysTransform.
        val individualKeys = builder.getInputToIndividualKeysTransform()(key)
        // For each resulting individual key.
        individualKeys.forEach { individualKey: Key ->
            // Generate an Input key to use as a key for the internal cache.
            val inputKey = builder.getInputKeyTransform()(key, individualKey)
            // Transform the value into the output type for the cache using the OutputKeyTransform.
            val outputValue = builder.getOutputKeyTransform()(value, individualKey)
            // Add an entry into the cache.
            cache.put(inputKey, outputValue)
        }
    }

}
