package app.tracker.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import semver2.SemVerExtended
import semver2.SemVerExtendedSerializer

/**
 * Configuration download event data for the app settings.
 */
@Serializable
@SerialName("com.dortano.configuration.tracker.store.entity.ConfigurationDownloadEventEntity.AppSettings")
internal data class AppSettingsDto(

    /**
     * Version of the downloaded configuration.
     */
    @Serializable(with = SemVerExtendedSerializer::class)
    val configVersion: SemVerExtended,

    /**
     * ETag of the downloaded configuration.
     */
    val eTag: String,

    /**
     * `true` if the download produced a new version.
     */
    val isNew: Boolean,

    ) {

    /**
     * Labelled AppSettings after the serial name's last part, not the class name; configVersion
     * appears through its own toString, and fields follow constructor order.
     */
    override fun toString() =
        "AppSettings(configVersion=$configVersion, eTag=$eTag, isNew=$isNew)"
}
