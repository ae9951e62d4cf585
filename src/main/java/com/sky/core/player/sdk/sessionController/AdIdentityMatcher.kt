/*
 * Predicate that matches any ad whose identifier equals the captured ad's identifier.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdData

internal class AdIdentityMatcher(private val ad: AdData) : (AdData) -> Boolean {
    override fun invoke(other: AdData): Boolean = other.identifier == ad.identifier
}
