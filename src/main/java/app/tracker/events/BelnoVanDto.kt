package app.tracker.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration download event data for the A/B experience.
 */
@Serializable
@SerialName("com.dortano.configuration.tracker.store.entity.ConfigurationDownloadEventEntity.BelnoVan")
internal data class BelnoVanDto(

    /**
     * ETag of the downloaded experience.
     */
    val eTag: String,

    /**
     * A [String] representation of the experiments.
     */
    val experiments: String,

    /**
     * `true` if the download produced a new version.
     */
    val isNew: Boolean,

    ) {

    /**
     * Prints the label BelnoVan, the last part of the serial name, instead of the class name,
     * so the Dto ending never appears.
     */
    override fun toString() =
        "BelnoVan(eTag=$eTag, experiments=$experiments, isNew=$isNew)"
}
