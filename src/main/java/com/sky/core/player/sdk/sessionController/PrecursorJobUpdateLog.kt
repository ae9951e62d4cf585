/*
 * Supplies a log message with the updated precursor job's string form.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.Job

class PrecursorJobUpdateLog(
    private val job: Job
) : () -> String {
    override fun invoke() = "precursorJob updated: $job"
}
