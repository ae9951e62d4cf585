package com.dortano.configuration.worker

/**
 * Purpose: Schedule and cancel config refresh worker.
 * See [UpdateConfigurationBackgroundWorker].
 */
public interface ConfigurationWorkScheduler {
    /**
     * Schedules the periodic config refresh work.
     */
    public fun schedule()
    /**
     * Cancels the scheduled config refresh work.
     */
    public fun cancel()
}
