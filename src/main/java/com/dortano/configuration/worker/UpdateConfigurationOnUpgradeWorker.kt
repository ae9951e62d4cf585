/*
 * Enqueues one-time configuration update work that needs a connected network, under the unique
 * name UpdateConfigurationOnUpgradeWorker. enqueue passes the builder from createBuilder to the
 * inherited enqueue, and run hands that same name to the handler returned by
 * getDelayedWorkHandler.
 */
package com.dortano.configuration.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager

import com.newrelic.agent.android.instrumentation.Instrumented
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

@Instrumented
class UpdateConfigurationOnUpgradeWorker(
    workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler
) : DelayedOneTimeWork<UpdateConfigurationWorker>(
    listenableWorker = UpdateConfigurationWorker::class.java,
    uniqueWorkName = "UpdateConfigurationOnUpgradeWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(
        requiredNetworkType = NetworkType.CONNECTED
    )
), UpgradeConfigurationTask {

    override fun enqueue() {
        createBuilder().apply {
            enqueue(this)
        }
    }

    /**
     * Exposes the constructor's WorkManager through the inherited workManager property.
     */
    override val workManager: WorkManager = workManager

    override fun run() {
        getDelayedWorkHandler().runDelayed(delayedWorkName = "UpdateConfigurationOnUpgradeWorker")
    }

    companion object
}
