package com.sky.core.player.sdk.bridge.api.js

/**
 * Marks a class or member that the web player's JavaScript reaches through the bridge, so its
 * names must stay as written (the shrinker keeps what carries this mark).
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD,
    AnnotationTarget.CONSTRUCTOR
)
annotation class JsApi
