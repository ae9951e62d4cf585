package app.cache.keypartition

import org.mobilenativefoundation.store.cache5.a_2

/**
 * Implements a key-partitioning differential in-memory cache. A [a_2] which allows values to be individually cached by a
 * selection of subkeys from an [Input] key.
 * @param builder The KeyPartitioningMemoryCacheBuilder.
 * @param <Input> The type of elements used as keys by the external cache.
 * @param <Key> The type of the individual keys used to individually cache values.
 * @param <Output> The type of the values stored in the [a_2].
 */
internal class KeyPartitioningMemoryCache<Input: Any, Key: Any, Output: Any> internal constructor(
    private val builder: KeyPartitioningMemoryCacheBuilder<Input, Key, Output>
) : a_2<Input, Output> {

    /**
     * The internal cache implementation.
     */
    private val cache = builder.getCacheBuilder().a()

    /**
     * Reads go straight to the internal cache without partitioning, so a lookup only hits when the
     * caller passes a key that put produced through the input key transform.
     */
    override fun a(key: Input): Output = cache.a(key)

    override fun b() = cache.b()

    /**
     * Only the one given key is affected; the other partitioned entries written from the same
     * external key are left in place.
     */
    override fun c(key: Input) = cache.c(key)

    /**
     * @see a_2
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
