package com.dortano.player.ui

/**
 * Sealed, so only types in this module can implement it and a when over it can be exhaustive.
 */
sealed interface ViewId
