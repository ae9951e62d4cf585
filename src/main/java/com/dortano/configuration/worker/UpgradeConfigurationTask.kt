package com.dortano.configuration.worker

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Enqueues and runs the configuration update work that is tied to an app upgrade.
 */
@Instrumented
interface UpgradeConfigurationTask {
    /**
     * Queues the upgrade work; run triggers it through the delayed handler.
     */
    fun enqueue()
    fun run()
}
