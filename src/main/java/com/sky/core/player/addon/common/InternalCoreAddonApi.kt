package com.sky.core.player.addon.common

/**
 * Marks declarations that the addon framework shares with the core SDK only; callers outside
 * are warned.
 */
@RequiresOptIn(
    level = RequiresOptIn.Level.WARNING,
    message = "Internal API: this API is shared between the core SDK and its addons only."
)
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.TYPEALIAS,
    AnnotationTarget.CONSTRUCTOR
)
annotation class InternalCoreAddonApi
