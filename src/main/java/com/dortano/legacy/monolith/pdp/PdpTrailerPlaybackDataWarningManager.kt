/*
 * Records the warning dismissal result and reports whether the data warning is suppressed.
 */
package com.dortano.legacy.monolith.pdp

interface PdpTrailerPlaybackDataWarningManager {

    fun setDataWarningDismissed(result: Boolean): Unit
    suspend fun isDataWarningSuppressed(): Boolean
}
