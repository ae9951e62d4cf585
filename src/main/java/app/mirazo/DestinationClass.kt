package app.mirazo

import kotlin.reflect.KClass

/**
 * Represents a specific destination (Activity/Fragment) of the app.
 */
@JvmInline
value class DestinationClass(val clazz: KClass<out Any>)
