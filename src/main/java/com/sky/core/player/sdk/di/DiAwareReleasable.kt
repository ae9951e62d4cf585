package com.sky.core.player.sdk.di

import org.kodein.di.DIAware

/**
 * Combines [DIAware] with the [Releasable] interface.
 */
internal interface DiAwareReleasable : Releasable, DIAware
