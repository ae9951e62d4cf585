package com.dortano.configuration.tracker.store

import app.tracker.events.BelnoVanDto
import app.tracker.events.AppSettingsDto
import app.tracker.events.ConfigurationEventDto
import com.dortano.configuration.tracker.ConfigurationTracker

/**
 * Field-for-field copy; toAppSettingsDto is its inverse, so a round trip keeps configVersion, eTag
 * and isNew.
 */
internal fun AppSettingsDto.toAppSettingsEvent() = ConfigurationTracker.TrackerEvent.AppSettings(
    configVersion = configVersion,
    eTag = eTag,
    isNew = isNew,
)

/**
 * Field-for-field copy; toBelnoVanDto is its inverse.
 */
internal fun BelnoVanDto.toBelnoVanEvent() = ConfigurationTracker.TrackerEvent.BelnoVan(
    eTag = eTag,
    experiments = experiments,
    isNew = isNew,
)

/**
 * Inverse of toRestartDto; the BelnoVan and CloudMessaging domain triggers carry no fields, so
 * any name stored in the DTO is dropped on read.
 */
internal fun ConfigurationEventDto.toRestartEvent() =
    when (this) {
        is ConfigurationEventDto.BelnoVan -> {
            ConfigurationTracker.TrackerTrigger.BelnoVan
        }

        is ConfigurationEventDto.AppSettings -> {
            ConfigurationTracker.TrackerTrigger.AppSettings(
                immediate = immediate,
                forceLoadEnabled = configForceLoad,
            )
        }

        is ConfigurationEventDto.CloudMessaging -> {
            ConfigurationTracker.TrackerTrigger.CloudMessaging
        }
    }

/**
 * Keeps the stored order; no deduplication happens here, that is left to setRestartRequired.
 */
internal fun List<ConfigurationEventDto>.toRestartEvents() = this.map { it.toRestartEvent() }

internal fun List<ConfigurationTracker.TrackerTrigger>.toRestartDtos() = this.map { it.toRestartDto() }

/**
 * Converts a domain trigger into the form written to the restart file.
 */
internal fun ConfigurationTracker.TrackerTrigger.toRestartDto(): ConfigurationEventDto =
    when (this) {
        is ConfigurationTracker.TrackerTrigger.BelnoVan -> {
            // The domain BelnoVanTrigger is a single object, so the same name is written on
            // every save.
            ConfigurationEventDto.BelnoVan(immediate)
        }

        is ConfigurationTracker.TrackerTrigger.AppSettings -> {
            ConfigurationEventDto.AppSettings(immediate, forceLoadEnabled)
        }

        is ConfigurationTracker.TrackerTrigger.CloudMessaging -> {
            ConfigurationEventDto.CloudMessaging
        }
    }

internal fun ConfigurationTracker.TrackerEvent.AppSettings.toAppSettingsDto() = AppSettingsDto(
    configVersion = configVersion,
    eTag = eTag,
    isNew = isNew,
)

internal fun ConfigurationTracker.TrackerEvent.BelnoVan.toBelnoVanDto() = BelnoVanDto(
    eTag = eTag,
    experiments = experiments,
    isNew = isNew,
)
