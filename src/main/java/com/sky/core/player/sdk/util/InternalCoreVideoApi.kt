package com.sky.core.player.sdk.util

/**
    The annotation tags class and public functions that should be consumed only by the SDK.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class InternalCoreVideoApi
