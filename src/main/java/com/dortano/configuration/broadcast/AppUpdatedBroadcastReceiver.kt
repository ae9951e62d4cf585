/*
 * Reacts to the app's own package being replaced by enqueueing the configuration upgrade task and
 * then running it directly. The task field is lateinit and must be assigned before a broadcast
 * arrives. Any exception is reported under the Configuration tag instead of escaping onReceive,
 * including the one thrown when the field is unset.
 */
package com.dortano.configuration.broadcast

import android.content.Context
import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.configuration.worker.UpgradeConfigurationTask
import logging.Log2
import receiver.BaseBroadcastReceiver
import app.report.ErrorReport

@Instrumented
class AppUpdatedBroadcastReceiver : BaseBroadcastReceiver() {

    lateinit var updateConfigurationOnUpgradeWorkScheduler: UpgradeConfigurationTask

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // Android delivers this action only to the app that was updated, and every other action is
        // ignored.
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            try {
                updateConfigurationOnUpgradeWorkScheduler.enqueue()
                updateConfigurationOnUpgradeWorkScheduler.run()
            } catch (e: Exception) {
                Log2.report(ErrorReport(), e, "Configuration") { errorMessage() }
            }
        }
    }

    private fun errorMessage(): String = "AppUpdatedBroadcastReceiver could not download configs"
}
