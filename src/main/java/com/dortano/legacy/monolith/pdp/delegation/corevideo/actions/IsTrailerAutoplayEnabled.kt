/*
 * Suspending check of whether trailers may autoplay, used by GetTrailerImpl.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

interface IsTrailerAutoplayEnabled {

    suspend fun isEnabled(): Boolean
}
