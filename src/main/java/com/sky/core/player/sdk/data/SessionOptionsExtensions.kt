/*
 * Picks a session's buffering timeout, falling back to the configuration limit when unset.
 */
package com.sky.core.player.sdk.data

@Suppress("InvalidPackageDeclaration")
internal fun BaseSessionOptions.getSessionBufferingTimeout(configuration: Configuration) =
    this.bufferingLimitInMilliseconds
        ?: configuration.bufferingLimitInMilliseconds
