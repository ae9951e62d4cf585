package app.coil.mapper

import coil3.request.Options

/**
 * Maps a model of type [T] to a model of type [V] for loading with Coil.
 */
interface Mapper<T : Any, V> {

    /**
     * Map the provided [data] to the returned [V] object.
     *
     * @param data The model to map.
     * @param options The relevant processed request options.
     */
    fun map(data: T, options: Options): V
}
