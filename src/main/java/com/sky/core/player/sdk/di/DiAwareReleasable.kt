package com.sky.core.player.sdk.di


/**
 * Combines [DIAware] with the [Releasable] interface.
 */
internal typealias DiAwareReleasable = ReleasableDiAware
