/*
 * Sealed marker type, so its implementations must live in this module and package.
 */
package com.sky.core.player.sdk.prefetch

public sealed interface PrefetchHandle
