package app.cache.keypartition

import kotlin.time.Duration
import org.mobilenativefoundation.store.cache5.Cache
import org.mobilenativefoundation.store.cache5.CacheBuilder

/**
 * A builder for creating instances of [KeyPartitioningMemoryCache].
 * @param <Input> The type of elements used as keys by the external cache.
 * @param <Key> The type of the individual keys used to individually cache values.
 * @param <Output> The type of the values stored in the [Cache].
 */
class KeyPartitioningMemoryCacheBuilder<Input: Any, Key: Any, Output: Any> {

    /**
     * A [CacheBuilder] instance, which will be used to configure the [KeyPartitioningMemoryCache].
     */
    private val cacheBuilder: CacheBuilder<Input, Output> = CacheBuilder()

    /**
     * A function which will take an [Input] (external cache input key) instance and return a [List] of [Key]
     * instances. Each individual [Key], will be used to create an individual cached value.
     */
    private var inputToIndividualKeysTransform: (Input) -> List<Key> = { _: Input ->
        throw IllegalArgumentException(
            "An InputToIndividualKeysTransform must be provided before building the KeyPartitioningMemoryCache."
        )
    }

    /**
     * A function which will take an [Input] (external cache input key) instance and transform it into an [Input] key
     * to use with the internal [Cache].
     */
    private var inputKeyTransform: (Input, Key) -> Input = { _: Input, _: Key ->
        throw IllegalArgumentException(
            "An InputKeyTransform must be provided before building the KeyPartitioningMemoryCache."
        )
    }

    /**
     * A function which will take an [Output] (external cache output value) instance and extract a single value from it
     * to use with the internal [Cache].
     */
    private var outputKeyTransform: (Output, Key) -> Output = { _: Output, _: Key ->
        throw IllegalArgumentException(
            "An OutputKeyTransform must be provided before building the KeyPartitioningMemoryCache."
        )
    }

    /**
     * Create an instance of [Cache] backed by a [KeyPartitioningMemoryCache].
     * @return the [Cache] instance.
     */
    fun build(): Cache<Input, Output> {
        // The transforms are read from the builder on each put rather than captured here, so
        // setting a transform after build still changes the behaviour of the built cache.
        return KeyPartitioningMemoryCache(this)
    }

    /**
     * The duration is passed to the internal cache builder unchanged, so its unit and meaning are
     * those of that builder and apply to each individual entry.
     */
    fun expireAfterWrite(duration: Duration): KeyPartitioningMemoryCacheBuilder<Input, Key, Output> {
        cacheBuilder.expireAfterWrite(duration)
        return this
    }

    internal fun getCacheBuilder(): CacheBuilder<Input, Output> {
        return cacheBuilder
    }

    /**
     * Until a setter is called this returns a transform that throws IllegalArgumentException, so a
     * missing transform only fails on the first put, not at build time.
     */
    internal fun getInputToIndividualKeysTransform(): (Input) -> List<Key> {
        return inputToIndividualKeysTransform
    }

    internal fun getInputKeyTransform(): (Input, Key) -> Input {
        return inputKeyTransform
    }

    internal fun getOutputKeyTransform(): (Output, Key) -> Output {
        return outputKeyTransform
    }

    /**
     * Set an [InputToIndividualKeysTransform] instance to be used with the new [KeyPartitioningMemoryCache].
     * @param inputToIndividualKeysTransform the [InputToIndividualKeysTransform] instance.
     */
    fun setInputToIndividualKeysTransform(
        inputToIndividualKeysTransform: (Input) -> List<Key>
    ): KeyPartitioningMemoryCacheBuilder<Input, Key, Output> {
        // If the returned list is empty, put stores nothing; if it holds duplicate keys, the later
        // write for the same internal key replaces the earlier one.
        this.inputToIndividualKeysTransform = inputToIndividualKeysTransform
        return this
    }

    /**
     * Sets the maximum number of entries the cache may contain. Note that the cache can contain more individual
     * entries than this figure, as a single external cache entry may be split up into multiple individual cache
     * entries.
     */
    fun setMaximumSize(maximumSize: Long): KeyPartitioningMemoryCacheBuilder<Input, Key, Output> {
        // The limit counts internal entries, so one external put that splits into three keys uses
        // three slots of this limit.
        cacheBuilder.maximumSize(maximumSize)
        return this
    }

    /**
     * Set an [InputKeyTransform] instance to be used with the new [KeyPartitioningMemoryCache].
     * @param inputKeyTransform the [InputKeyTransform] instance.
     */
    fun setInputKeyTransform(
        inputKeyTransform: (Input, Key) -> Input
    ): KeyPartitioningMemoryCacheBuilder<Input, Key, Output> {
        // Different individual keys must map to different Input keys, otherwise their values
        // overwrite each other in the internal cache.
        this.inputKeyTransform = inputKeyTransform
        return this
    }

    /**
     * Set an [OutputKeyTransform] instance to be used with the new [KeyPartitioningMemoryCache].
     * @param outputKeyTransform the [OutputKeyTransform] instance.
     */
    fun setOutputKeyTransform(
        outputKeyTransform: (Output, Key) -> Output
    ): KeyPartitioningMemoryCacheBuilder<Input, Key, Output> {
        // Called once per individual key with the whole value, so it must pick out the part for
        // that key rather than return the value unchanged.
        this.outputKeyTransform = outputKeyTransform
        return this
    }

}
