package app.tracker.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Events reporting that a restart is required.
 */
internal sealed interface ConfigurationEventDto {

    /**
     * Restart-required event data for the app settings.
     */
    @Serializable
    @SerialName("com.dortano.configuration.tracker.store.entity.RestartRequiredEventEntity.AppSettings")
    data class AppSettings(

        /**
         * `true` if the restart is immediate.
         */
        val immediate: Boolean,

        /**
         * `true` if the configuration load was forced.
         */
        val configForceLoad: Boolean,

        ): ConfigurationEventDto {

        /**
         * Lists both flags because both take part in equality; leaving one out would make two
         * unequal events print the same text.
         */
        override fun toString() =
            "AppSettings(immediate=$immediate, configForceLoad=$configForceLoad)"
    }

    /**
     * Restart-required event data for the A/B experience.
     */
    @Serializable
    @SerialName("com.dortano.configuration.tracker.store.entity.RestartRequiredEventEntity.BelnoVan")
    data class BelnoVan(

        /**
         * `true` if the restart is immediate.
         */
        val immediate: Boolean,

        ): ConfigurationEventDto {

        /**
         * Spelled out like its siblings so the restart events share one label format;
         * CloudMessaging, a data object, prints only its name.
         */
        override fun toString() =
            "BelnoVan(immediate=$immediate)"
    }

    /**
     * Restart-required event caused by cloud messaging.
     */
    @Serializable
    @SerialName("com.dortano.configuration.tracker.store.entity.RestartRequiredEventEntity.CloudMessaging")
    data object CloudMessaging : ConfigurationEventDto
}
