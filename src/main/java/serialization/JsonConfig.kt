package serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * [Json] lenient/strict factory for `serializersModules` used across the app.
 */
abstract class JsonConfig {

    /**
     * Both factories build a fresh Json on each call; callers hold on to the result instead of
     * calling per use.
     */
    internal companion object {

        /**
         * Creates a strict [Json] with the [serializersModules] configured.
         */
        internal fun strictJson(serializersModules: Set<SerializersModule>): Json =
            Json {
                configureStrict()

                // Every module in the set is merged into one module, so two modules that register
                // the same serializer clash when the Json is built.
                serializersModule = SerializersModule { serializersModules.forEach { include(it) } }
            }

        /**
         * Creates a lenient [Json] with the [serializersModules] configured.
         */
        internal fun lenientJson(serializersModules: Set<SerializersModule>): Json =
            Json {
                // The lenient variant differs from the strict one only in the builder options
                // applied here; the module merging is the same.
                configureLenient()

                serializersModule = SerializersModule { serializersModules.forEach { include(it) } }
            }
    }
}
