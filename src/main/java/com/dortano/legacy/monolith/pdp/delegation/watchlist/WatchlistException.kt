/*
 * Signals a failed watchlist operation without carrying a message or cause.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist

class WatchlistException : Exception()
