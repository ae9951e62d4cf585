/*
 * Declares a hook for scheduling the background app-logo update job.
 */
package com.dortano.feature.applogo.worker

internal interface UpdateAppLogoWorkScheduler {
    fun schedule()
}
