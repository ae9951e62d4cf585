/*
 * A marker for classes and functions that is kept in source only, not at runtime.
 */
package com.sky.core.player.sdk.util

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class IgnoreMainThreadScope
