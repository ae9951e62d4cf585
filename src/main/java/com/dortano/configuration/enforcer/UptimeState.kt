package com.dortano.configuration.enforcer

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementations start an uptime timer once and expose whether the configured limit has elapsed.
 */
@Instrumented
interface UptimeState {

    /**
     * Starts the counting of application uptime.
     *
     * This method should be called once to initiate the tracking of how long the application has been running.
     * It is idempotent, meaning that repeated calls after the initial one should have no additional effect.
     */
    fun startCounting()


    /**
     * Indicates whether the application has reached the configured maximum uptime.
     *
     * The maximum uptime is read from the configuration.
     *
     * Important: If the maximum uptime value cannot be retrieved from the configuration,
     * this method will return false.
     *
     * @return true if the current uptime equals or is greater than the maximum
     * preseted uptime before forcing a load, false otherwise.
     */
    fun isReached(): Boolean
}
