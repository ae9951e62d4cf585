/*
 * Contract for showing in-app feedback after watchlist actions.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist

interface WatchlistNotifier {
    fun showGenericNotification()
    fun showAddedNotification(title: String)
    fun showRemovedNotification(title: String)
}
