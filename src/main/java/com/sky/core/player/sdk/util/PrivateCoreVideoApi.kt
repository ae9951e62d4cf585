/*
 * Marks APIs that fail to compile unless the caller opts in explicitly. The marker is kept in
 * compiled binaries.
 */
package com.sky.core.player.sdk.util

@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CONSTRUCTOR
)
@Retention(AnnotationRetention.BINARY)
annotation class PrivateCoreVideoApi
