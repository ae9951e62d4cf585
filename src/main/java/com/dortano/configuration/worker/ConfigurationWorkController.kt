package com.dortano.configuration.worker

/**
 * Purpose: Controller for scheduling, cancelling and running the config refresh work.
 */
public interface ConfigurationWorkController {
    /**
     * runOnDemand defaults to true.
     */
    public fun schedule(runOnDemand: Boolean = true)
    public fun cancel()
    public fun run()

    public fun interface Factory {
        // The interval is given in minutes.
        public fun create(configRefreshIntervalInMinutes: Long): ConfigurationWorkController
    }
}
