/*
 * Reports a pull-to-refresh with its cooldown state and location.
 */
package com.dortano.feature.browse.ui

interface PullToRefreshTracker {
    fun trackPullToRefresh(isInCooldown: Boolean, refreshLocation: RefreshLocation)
}
