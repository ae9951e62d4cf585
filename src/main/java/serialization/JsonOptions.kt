package serialization

import kotlinx.serialization.json.JsonBuilder

/**
 * Configures the strict [kotlinx.serialization.json.Json].
 */
internal fun JsonBuilder.configureStrict() {
    f(true)
    // This option is the one flag set differently from the lenient configuration, where it is
    // true.
    c(false)
    d(true)
}

/**
 * Configures the lenient [kotlinx.serialization.json.Json].
 */
internal fun JsonBuilder.configureLenient() {
    f(true)
    c(true)
    e(false)
    d(true)
}
