package com.dortano.configuration.tracker

import com.newrelic.agent.android.instrumentation.Instrumented
import semver2.SemVerExtended

/**
 * Tracks when the configuration updates.
 */
@Instrumented
interface ConfigurationTracker {

    /**
     * Callback invoked when the configuration is fetched.
     *
     * @param isFreshFromNetwork Whether the result is fetched from network or a disk cache.
     * @param isBundled Whether the result is a bundled version.
     */
    fun onConfigFetched(isFreshFromNetwork: Boolean, isBundled: Boolean)

    /**
     * Tracks an event with the provided details.
     *
     * @param event The tracker event to track.
     */
    suspend fun trackEvent(event: TrackerEvent)

    /**
     * Tracks a trigger with the provided details.
     *
     * @param trigger The tracker trigger to track.
     */
    suspend fun trackTrigger(trigger: TrackerTrigger)

    /**
     * Flushes any pending events or triggers that have been queued up.
     */
    fun flush()

    /**
     * The name is the event's identifier passed to the superclass; each subclass fixes it to a
     * constant.
     */
    sealed class TrackerEvent(
        val name: String,
    ) {
        /**
         * Event representing A/B testing experiences.
         *
         * @property eTag A tag representing the state of the configuration.
         * @property experiments The experiments included in this configuration.
         * @property isNew Whether this configuration is new.
         */
        data class BelnoVan(
            val eTag: String,
            val experiments: String,
            val isNew: Boolean,
        ) : TrackerEvent("BelnoVan") {
            /**
             * Empty companion objects give a hook for extension functions such as factories
             * defined elsewhere.
             */
            companion object
        }

        /**
         * Event representing application settings configuration.
         *
         * @property configVersion The version of the configuration.
         * @property eTag A tag representing the state of the configuration.
         * @property isNew Whether this configuration is new.
         */
        data class AppSettings(
            val configVersion: SemVerExtended,
            val eTag: String,
            val isNew: Boolean,
        ) : TrackerEvent("AppSettings") {
            companion object
        }
    }

    /**
     * @property immediate Determines if the trigger should be immediate.
     * By immediate we mean that the event should be flushed.
     */
    sealed class TrackerTrigger(
        private val name: String,
        open val immediate: Boolean,
    ) {
        /**
         * Trigger for A/B testing experiences.
         */
        @Suppress("ConstructorParameterNaming")
        data object BelnoVan : TrackerTrigger(
            name = "BelnoVan",
            immediate = false,
        )

        /**
         * Trigger for application settings updates.
         *
         * @property immediate Whether the trigger is immediate.
         * @property forceLoadEnabled Whether force load is enabled for this trigger.
         */
        data class AppSettings(
            override val immediate: Boolean,
            val forceLoadEnabled: Boolean,
        ) : TrackerTrigger(
            name = "AppSettings",
            immediate = immediate,
        )

        /**
         * Trigger representing cloud messaging events.
         */
        @Suppress("ConstructorParameterNaming")
        data object CloudMessaging : TrackerTrigger(
            name = "CloudMessaging",
            immediate = true,
        )
    }
}
