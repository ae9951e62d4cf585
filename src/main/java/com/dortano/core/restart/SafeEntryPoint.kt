package com.dortano.core.restart

/**
 * An Annotation marking Activities where this is a valid entry point to the process.
 *
 * This annotation identifies entry points that should not be redirected when process
 * recreation occurs.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SafeEntryPoint
