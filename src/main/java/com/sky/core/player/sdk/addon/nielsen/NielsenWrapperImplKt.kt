/*
 * Always returns false, so each provider call builds a fresh wrapper.
 */
package com.sky.core.player.sdk.addon.nielsen

public fun shouldNielsenWrapperPersist(): Boolean {
    return false
}
