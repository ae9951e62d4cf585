/*
 * A single-argument function that forwards each error to the controller's non-fatal error
 * reporting.
 */
package com.sky.core.player.sdk.sessionController

import app.player.errors.ThemeProvider

internal class ReportNonFatalErrorAdapter(private val target: SessionControllerImpl) :
    (ThemeProvider) -> Unit {

    override fun invoke(p1: ThemeProvider) {
        target.reportNonFatalError(p1)
    }
}
